package com.fenlania.network;

/**
 * Represents a response to an HTTP request that was not successful.
 */
public class ResponseException extends RuntimeException {

    /**
     * Fixed id keeps the serialized form of this exception stable.
     */
    private static final long serialVersionUID = -4874870996057408776L;

    private final String body;
    private final int statusCode;

    private static String buildMessage(SignedResponse response) {
        // For example, status 404 with body "missing" gives "HTTP 404 missing".
        return null != response ? "HTTP " + response.getStatusCode() + " " + response.getBody()
                : "Response == null";
    }

    /**
     * Creates a new ResponseException, with details from the provided response.
     *
     * @param response
     *            the HTTP response that represents a failure case
     */
    public ResponseException(SignedResponse response) {
        super(buildMessage(response));

        // Kept as fields so callers can read status and body without parsing the message.
        this.statusCode = response.getStatusCode();
        this.body = response.getBody();
    }

    /**
     * @return the response's body
     */
    public String getBody() {
        return body;
    }

    /**
     * @return the response's status code
     */
    public int getStatusCode() {
        return statusCode;
    }
}
