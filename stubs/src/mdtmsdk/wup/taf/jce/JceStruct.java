// Stand-in for the TMS SDK's JCE wire structure (renamed mdtmsdk): a request or response body.
package mdtmsdk.wup.taf.jce;

/**
 * Empty in this stub, unlike JCE's JceStruct, which declares abstract writeTo and readFrom.
 */
public abstract class JceStruct {
}
