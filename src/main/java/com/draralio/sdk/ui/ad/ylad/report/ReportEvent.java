package com.draralio.sdk.ui.ad.ylad.report;

import java.io.Serializable;

/** Report state kept with an ad. */
public class ReportEvent implements Serializable {
}
