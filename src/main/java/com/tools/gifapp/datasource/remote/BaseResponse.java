/*
 * Common base for API replies; a non-null error field marks the reply as failed.
 */
package com.tools.gifapp.datasource.remote;

public class BaseResponse {
    protected String error;
}
