// Stand-in for the ad SDK's server answer: no server is reached, so there is no code and the
// answer counts as failed.
package com.pw.bu.net;

public class ServerResponse {
    public ServerResponse(String data) {
    }

    public int getCode() {
        return 0;
    }

    public boolean isFailed() {
        return true;
    }
}
