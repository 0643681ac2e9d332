/*
 * Wraps an output stream, passes every write through unchanged, and reports the running total of
 * bytes written to a listener after each write call.
 */
package com.ellavel.qchapp.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {

    /**
     * Called after every write with no null check, so it must not be null.
     */
    private final ProgressListener listener;
    private long bytesWritten;

    public CountingOutputStream(final OutputStream out,
            final ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
        bytesWritten++;
        listener.onProgress(bytesWritten);
	}
	@Override
	public void write(byte[] buffer, int offset, int length)
			throws IOException {
		// Overriding the array form writes the block in one call instead of FilterOutputStream's
		// byte-by-byte loop, and counts length once; writes of 10 then 5 bytes report 10 then 15.
		out.write(buffer, offset, length);
        bytesWritten += length;
        listener.onProgress(bytesWritten);
	}
}
