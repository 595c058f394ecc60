/*
 * Every create and update call in APIService answers with this single status string.
 */
package com.ixnoro.chickendinner.response;

public class CreateResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
