// Stand-in for Fetch com.tonyodev.fetch2core.DownloadBlock (type only: this stand-in downloads each file in one block).
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
