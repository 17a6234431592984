// Stand-in for Fetch com.tonyodev.fetch2.Status (the library's order: ordinals 0..9).
package com.tonyodev.fetch2;

public enum Status {
    NONE, QUEUED, DOWNLOADING, PAUSED, COMPLETED, CANCELLED, FAILED, REMOVED, DELETED, ADDED
}
