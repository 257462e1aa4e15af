/*
 * Downloads a url with OkHttp and reports progress while the caller reads the body. A network
 * interceptor on one shared client wraps each response body in ProgressResponseBody, whose source
 * counts bytes as they are read and calls a ProgressListener. run turns those counts into
 * fractions for the OnLoadListener. Progress therefore advances only while onSuccess consumes the
 * source, and the response is closed once onSuccess returns.
 */
package com.brinevo.android.lib.filepicker.preview;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 在线PDF下载完成之后，获取文件流信息类，使用OKHTTP，设置监听
 */
public final class OkHttpProgressDownloader {
    
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
    
    private static class ProgressResponseBody extends ResponseBody {
        
        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;
        
        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }
        
        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }
        
        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }
        
        @Override
        public BufferedSource source() {
            // Wrapped once and cached, so repeated source() calls share one buffer and one running
            // byte count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }
        
        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Reports after every read; the final call, with done true, comes from the
                    // read that returns -1, and its total is unchanged.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
    
    public void run(final String url, final LoadFileModel.OnLoadListener listener) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .build();
        
        ProgressListener progressListener = new ProgressListener() {
            
            // Makes the content length print only on the first update that is not final.
            boolean firstUpdate = true;
            
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (done) {
                    System.out.println("completed");
                } else {
                    if (firstUpdate) {
                        firstUpdate = false;
                        if (contentLength == -1) {
                            System.out.println("content-length: unknown");
                        } else {
                            System.out.format("content-length: %d\n", contentLength);
                        }
                    }
                    
                    System.out.println(bytesRead);
                    // A fraction is sent only when the server gave a length, e.g. 512 of 2048
                    // bytes gives 0.25; the done update sends none, so the last fraction comes
                    // from the read that reaches the full length.
                    if (contentLength != -1) {
                        listener.onProgress(bytesRead * 1.0f / contentLength);
                        System.out.format("%d%% done\n", (100 * bytesRead) / contentLength);
                    }
                }
            }
        };
        
        
        // The client is created on first use and reused by every later call.
        if (okHttpWrapper == null) {
            okHttpWrapper = new OkHttpWrapper();
        }
        
        // Try-with-resources closes the response right after onSuccess returns, so the listener
        // must finish reading the source inside that call.
        try (Response response = okHttpWrapper.getClient(progressListener).newCall(request).execute()) {
            // isSuccessful means a 2xx status; any other status, or an exception from the call,
            // reports failed.
            if (response.isSuccessful()) {
                listener.onSuccess(response.body().source());
            } else {
                listener.failed();
            }
        } catch (Exception e) {
            listener.failed();
        }
        
    }
    
    private static OkHttpWrapper okHttpWrapper;
    
    private static class OkHttpWrapper {
        
        private OkHttpClient client;
        /**
         * Set by getClient and read by the interceptor when a response arrives, so each response's
         * progress goes to the listener registered most recently.
         */
        private ProgressListener listener;
        
        public OkHttpWrapper() {
            client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                            .body(new ProgressResponseBody(originalResponse.body(), listener))
                            .build();
                }
            })
                    .build();
        }
        
        public OkHttpClient getClient(ProgressListener listener) {
            this.listener = listener;
            return client;
        }
    }
}
