/*
 * Multipart HTTP body that reports upload progress by writing itself through a
 * CountingOutputStream bound to its listener.
 */
package com.ellavel.qchapp.util;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressEntity extends org.apache.http.entity.mime.MultipartEntity {
    private final ProgressListener listener;

    public ProgressEntity( final ProgressListener listener) {
    	super();
        this.listener = listener;
    }
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
    	// A fresh counter is made per call, so each writeTo reports totals starting from zero.
    	super.writeTo(new CountingOutputStream(outstream, this.listener));
    }
}
