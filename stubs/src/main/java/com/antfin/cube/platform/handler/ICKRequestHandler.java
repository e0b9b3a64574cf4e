/* Stand-in for the Ant Cube renderer (a renderer that can't be had): the types the engine is written against; nothing renders. */
package com.antfin.cube.platform.handler;

import java.util.Map;

public interface ICKRequestHandler {

    /** A request a page's script makes. */
    interface ICKHttpRequest {
        String getUrl();

        String getMethod();

        byte[] getBody();

        int getTimeouts();

        Map<String, Object> getParameters();
    }

    interface ICKOnHttpListener {
        void onHttpFinish(CubeResponse response);
    }

    /** The answer handed back to the page's script: a body, or a status and message. */
    class CubeResponse {
        public final String status;
        public final String message;
        public final byte[] body;

        CubeResponse(String status, String message, byte[] body) {
            this.status = status;
            this.message = message;
            this.body = body;
        }

        public static ResponseBuilder builder() {
            return new ResponseBuilder();
        }

        public static class ResponseBuilder {
            private String status;
            private String message;
            private byte[] body;

            public ResponseBuilder status(String status) {
                this.status = status;
                return this;
            }

            public ResponseBuilder message(String message) {
                this.message = message;
                return this;
            }

            public ResponseBuilder body(byte[] body) {
                this.body = body;
                return this;
            }

            public CubeResponse build() {
                return new CubeResponse(status, message, body);
            }
        }
    }

    void sendRequest(ICKHttpRequest request, ICKOnHttpListener listener);
}
