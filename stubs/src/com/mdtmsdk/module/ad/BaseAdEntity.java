// Stand-in for the TMS SDK (renamed com.mdtmsdk): base of the ads the SDK hands out.
package com.mdtmsdk.module.ad;

public class BaseAdEntity {
}
