package com.cydetia.app.base.config;

import g.b.a.a.b_2;
import g.b.a.a.m_2;

public final class LogConfig {

    public static final LogConfig INSTANCE = new LogConfig();

    private LogConfig() {}

    public final void init()
    {
        m_2.a_2 config = m_2.e();
        config.a(b_2.c());
    }
}
