package com.garrilix.mustaqbalWeb.DataObject;

/**
 * What Parser makes of a server reply: the error flag and message, the parsed objects (an
 * ArrayList that callers cast) and the HTML the article page is wrapped in.
 */
public class ServerDataResponse {
    private boolean error;
    private String errorMessage;
    private Object responseObject;
    private String htmlAppend;
    private String htmlPrepend;

    public boolean isError() {
        return error;
    }

    /**
     * Takes a primitive, so a record without "error" fails the unboxing inside Parser's try and
     * ends in its catch.
     */
    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(Object responseObject) {
        this.responseObject = responseObject;
    }

    public void setHtmlAppend(String htmlAppend) {
        this.htmlAppend = htmlAppend;
    }

    public void setHtmlPrepend(String htmlPrepend) {
        this.htmlPrepend = htmlPrepend;
    }
}
