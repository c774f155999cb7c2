// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.b.d;

import com.netease.nimlib.sdk.ResponseCode;

/** Response/notification packet base: header ids, the serial of the request it answers, and the result code. */
public abstract class a_2 {
    private final byte sid;
    private final byte cid;
    private short serial;
    private short res = ResponseCode.RES_SUCCESS;
    private boolean offline;

    protected a_2(int sid, int cid) {
        this.sid = (byte) sid;
        this.cid = (byte) cid;
    }

    /** Makes this the answer to the request with that serial. */
    public a_2 answer(short serial, int res) {
        this.serial = serial;
        this.res = (short) res;
        return this;
    }

    /** Marks a notification synced after being offline rather than pushed live. */
    public a_2 offline(boolean offline) {
        this.offline = offline;
        return this;
    }

    public boolean m() {
        return res == ResponseCode.RES_SUCCESS;
    }

    public boolean n() {
        return offline;
    }

    public short o() {
        return serial;
    }

    public byte p() {
        return cid;
    }

    public short q() {
        return res;
    }

    public byte sid() {
        return sid;
    }
}
