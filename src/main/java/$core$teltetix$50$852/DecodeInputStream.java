package $core$teltetix$50$852;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most a given number of bytes from an underlying stream, optionally 
 * after skipping a number of leading bytes. A size of -1 means no limit.
 */
class DecodeInputStream extends InputStream {
    
    private InputStream in;

    private long remaining;

    private IOException pendingError = null;

    DecodeInputStream(InputStream in, long offset, long size){
        this.in = in;
        try{
        	// skip may stop short of the count, so it is called until it skips nothing more
        	long skipped = 0, count;
        	while(skipped < offset && (count = in.skip(offset - skipped)) > 0){
        		skipped += count;
        	}
        	if(skipped != offset){
        		pendingError = new IOException();
        	}
        }catch(IOException e){
        	pendingError = e;
        }
        this.remaining = size;
    }
    
    DecodeInputStream(InputStream in, long size){
        this.in = in;
        remaining = size;
    }

    public int read() throws IOException {
    	if(pendingError != null){
    		throw pendingError;
    	}
        if(remaining == -1){
            return in.read();
        }
        if(remaining > 0){
            remaining -= 1;
            return in.read();
        }
        return -1;
    }
    
    public void close() throws IOException {
        in.close();
    }
}
