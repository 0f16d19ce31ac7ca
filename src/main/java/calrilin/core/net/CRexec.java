/*
 * Adapts the CRs base to a Rexec listener. The constructor presets remote port 512, the standard
 * rexec service port. Each fire method passes an event on either as a code and message or as raw
 * output bytes with an end-of-line flag. The remote user and password map to the base's first and
 * second authentication pieces.
 */
package calrilin.core.net;

class CRexec extends CRs {


    private static final int REXEC_PORT = 512;

    private Rexec listener;

    CRexec(Rexec rexec, Object syncObj) {
        super(syncObj);
        listener = null;
        listener = rexec;

        try {
            // Any failure is ignored so construction never fails; the port can still be changed
            // later.
            setRemotePort(REXEC_PORT);
        } catch (NetException _ex) {
        }
    }

    void fireConnected(NetException neterror) {
        // The base handler runs before the listener hears of the connection; a null error reaches
        // the listener as code 0 and OK.
        super.fireConnected(neterror);
        if (listener != null) {
            if (neterror != null) {
                listener.fireConnected(neterror.getCode(), neterror.getMessage());
            } else {
                listener.fireConnected(0, "OK");
            }
        }
    }

    void fireDisconnected(NetException neterror) {
        // Same order as for connecting: the base handles the disconnection before the listener is
        // told.
        super.fireDisconnected(neterror);
        if (listener != null) {
            if (neterror != null) {
                listener.fireDisconnected(neterror.getCode(), neterror.getMessage());
            } else {
                listener.fireDisconnected(0, "OK");
            }
        }
    }

    void fireError(NetException neterror) {
        if (listener != null) {
            if (neterror != null) {
                listener.fireError(neterror.getCode(), neterror.getMessage());
            } else {
                listener.fireError(0, "OK");
            }
        }
    }

    void fireStderr(byte data[], boolean eol) {
        if (listener != null) {
            listener.fireStderr(data, eol);
        }
    }

    void fireStdout(byte data[], boolean eol) {
        if (listener != null) {
            listener.fireStdout(data, eol);
        }
    }

    String getRemotePassword() {
        return getSecondAuthPiece();
    }

    String getRemoteUser() {
        return getFirstAuthPiece();
    }

    void setRemotePassword(String password) {
        setSecondAuthPiece(password);
    }

    void setRemoteUser(String user) {
        setFirstAuthPiece(user);
    }
}
