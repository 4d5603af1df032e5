/*
 * Names the two places a task can be sent; the scopes decide how each one is carried out.
 */
package com.draralio.sdk.common.executor;

/**
 * Where a {@link Job} runs: MAIN on the main thread's handler, IO on the scope's thread pool.
 */
public enum Dispatcher {
    MAIN,
    IO
}
