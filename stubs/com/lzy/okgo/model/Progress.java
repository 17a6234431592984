// Stand-in for OkGo 3.0.x com.lzy.okgo.model.Progress: one stored download entry (the fields the app reads/writes).
package com.lzy.okgo.model;

import java.io.Serializable;

public class Progress implements Serializable {
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
}
