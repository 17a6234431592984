// Stand-in for Fetch com.tonyodev.fetch2.Error (the values this stand-in reports).
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN, NONE, FILE_NOT_CREATED, CONNECTION_TIMED_OUT, UNKNOWN_HOST, HTTP_NOT_FOUND,
    EMPTY_RESPONSE_FROM_SERVER, REQUEST_ALREADY_EXIST, REQUEST_NOT_SUCCESSFUL
}
