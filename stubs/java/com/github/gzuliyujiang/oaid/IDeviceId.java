/*
 * Stand-in for the OAID device identifier library (com.github.gzuliyujiang.oaid), not its code:
 * only the members that the project calls. No vendor identifier service is asked; the id is derived from ANDROID_ID.
 */
package com.github.gzuliyujiang.oaid;

public interface IDeviceId {
    boolean supportOAID();

    void doGet(IOAIDGetter getter);
}
