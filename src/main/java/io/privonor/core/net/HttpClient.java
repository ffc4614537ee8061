/*
 * Performs HTTPS requests described by HttpRequest. It either returns the response body as a
 * string or streams the body into a file while reporting progress. Both paths go through
 * openConnection, which appends URL-encoded query parameters and applies timeouts and caching.
 * They then apply SSL settings and headers through StreamUtils before connecting. Exceptions
 * thrown inside the try blocks are not passed on: a non-success status becomes an HttpResponse
 * carrying a NetworkException with the error body, and any caught exception becomes an
 * HttpResponse with code -998. The connection is disconnected in finally whenever one was
 * obtained.
 */
package io.privonor.core.net;

import android.util.Log;

import androidx.annotation.Nullable;

import util.text.format.builders.StringBuilderFactory;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    /**
     * Log tag used when a query parameter value cannot be encoded.
     */
    private static final String TAG = "SdkNetwork";

    private static final String HTTPS_ERROR_MESSAGE =
            "Only Https connection allowed or set allowHttp in the HttpRequest";

    /**
     * Perform the provided {@link HttpRequest}.
     *
     * @param req the request
     * @return {@link HttpResponse}
     * @throws IOException if there is an {@link IOException}
     */
    public static HttpResponse execute(HttpRequest req) throws IOException {
        // Declared outside the try so finally can disconnect it; it stays null if openConnection
        // throws or the connection is not HTTPS, and then there is nothing to disconnect.
        HttpsURLConnection urlConnection = null;
        try {
            final URLConnection connection = openConnection(req);
            // A plain http URL yields a connection that is not an HttpsURLConnection, so it is
            // rejected here and the catch below turns the IllegalStateException into a -998
            // response.
            if (connection instanceof HttpsURLConnection) {
                urlConnection = (HttpsURLConnection) connection;
                urlConnection.setRequestMethod(req.method);
            } else {
                throw new IllegalStateException(HTTPS_ERROR_MESSAGE);
            }

            // SSL settings and headers must be applied before connect(), because HttpURLConnection
            // refuses request property changes once connected.
            StreamUtils.applySslSettings(req, urlConnection);
            StreamUtils.applyHeaders(req, urlConnection);
            urlConnection.connect();

            final int responseCode = urlConnection.getResponseCode();
            HttpResponse response;
            // Only 2xx codes read the body; for example 201 returns the body text, while 304 or
            // 404 take the error branch with a null body.
            if (responseCode >= 200 && responseCode < 300) {
                final String body = readBody(urlConnection);
                response = new HttpResponse(responseCode, body, null);
            } else {
                // On an error status the body stays null and the text from the error stream is
                // carried inside the NetworkException along with the status code.
                response = new HttpResponse(
                        responseCode,
                        null,
                        new NetworkException(
                                "Http Error",
                                StreamUtils.readString(urlConnection.getErrorStream()),
                                responseCode
                        )
                );
            }
            return response;
        } catch (Exception e) {
            // Catches everything, including the HTTPS rejection and I/O failures, so callers check
            // the code and exception of the response instead of catching.
            return new HttpResponse(-998, null, new NetworkException("Exception", e));
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Download a file performing the provided {@link HttpRequest}.
     *
     * @param req the request
     * @param directory The directory to save the downloaded file to
     * @param filename The name of the resulting file
     * @param listener A status listener for the progress of the download
     * @return {@link HttpResponse}
     * @throws IOException if there is an {@link IOException}
     */
    public static HttpResponse download(HttpRequest req,
                                        String directory,
                                        String filename,
                                        @Nullable ProgressListener listener) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        HttpsURLConnection urlConnection = null;
        try {
            // The cast has no instanceof check; a non-HTTPS connection throws ClassCastException
            // here, and the outer catch returns it as -998.
            urlConnection = (HttpsURLConnection) openConnection(req);

            StreamUtils.applySslSettings(req, urlConnection);

            // Set after openConnection, so this fixed 1000 ms connect timeout replaces
            // req.connectTimeout for downloads.
            urlConnection.setConnectTimeout(1_000);
            StreamUtils.applyHeaders(req, urlConnection);
            urlConnection.connect();

            final int responseCode = urlConnection.getResponseCode();
            HttpResponse response;
            // Only exactly 200 counts as success here; any other code, including other 2xx codes,
            // takes the error branch.
            if (responseCode == 200) {
                // Create the directory if it doesn't exist
                File dir = new File(directory);
                if (!dir.exists()) {
                    // If the directory cannot be created, the FileOutputStream below throws and
                    // the outer catch returns -998.
                    dir.mkdirs();
                }
                // Create the file.
                File outputFile = new File(dir, filename);
                // FileOutputStream truncates an existing file of the same name, so a repeated
                // download replaces it.
                os = new FileOutputStream(outputFile);

                try {
                    is = urlConnection.getInputStream();

                    // Reading data from request and writing to local file

                    int downloadedSize = 0;
                    // The buffer to read the data from the connection
                    byte[] buffer = new byte[32 * 1024];
                    // The length to know the progress
                    int length = urlConnection.getContentLength();
                    int bytesRead;

                    // Copies up to 32 KB per read and reports the cumulative byte count against
                    // the content length, which is -1 when the server sends no Content-Length, so
                    // listeners must handle an unknown total.
                    while( (bytesRead = is.read(buffer)) != -1) {
                        os.write(buffer, 0, bytesRead);
                        downloadedSize+= bytesRead;

                        // Report the download progress
                        if (listener != null) {
                            listener.onProgress(downloadedSize, length);
                        }
                    }
                    // A final completion call (length, length) is made only if at least one byte
                    // arrived; with an unknown length it reports (-1, -1).
                    if (listener != null && downloadedSize > 0) {
                        listener.onProgress(length, length);
                    }
                    os.flush();

                } catch (Exception e) {
                    // A failure during the copy returns -998 straight away; the finally block
                    // still closes both streams.
                    return new HttpResponse(
                            -998,
                            null,
                            new NetworkException("Exception", e)
                    );
                } finally {
                    // Closing the streams
                    StreamUtils.closeQuietly(is);
                    StreamUtils.closeQuietly(os);
                }
                // The success response has no body because the content was written to the file.
                response = new HttpResponse(responseCode, null, null);
            } else {
                response = new HttpResponse(
                        responseCode,
                        null,
                        new NetworkException(
                                "Http Error",
                                StreamUtils.readString(urlConnection.getErrorStream()),
                                responseCode
                        )
                );
            }
            return response;
        } catch (Exception e) {
            return new HttpResponse(-998, null, new NetworkException("Exception", e));
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(os);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static String readBody(
            HttpURLConnection urlConnection
    ) throws IOException {
        // The match is exact and case-sensitive, so the stream is unzipped only when
        // Content-Encoding is exactly "gzip".
        if ("gzip".equals(urlConnection.getContentEncoding())) {
            return StreamUtils.readString(new GZIPInputStream(urlConnection.getInputStream()));
        } else {
            return StreamUtils.readString(urlConnection.getInputStream());
        }
    }

    private static URLConnection openConnection(
            HttpRequest req
    ) throws IOException, NetworkException {
        if (!req.url.startsWith("http")) {
            throw new NetworkException(
                    StringBuilderFactory
                            .start("There is no HOST for the provided url: ")
                            .append(req.url)
                            .toString()
            );
        }
        final StringBuilder url = new StringBuilder();
        url.append(req.url);

        // With null or empty params the URL is used exactly as given.
        final boolean hasParams = (req.params != null && !req.params.isEmpty());

        if (hasParams) {
            int i = 0;
            for (Map.Entry<String, String> entry : req.params.entrySet()) {
                try {
                    // The first appended parameter gets "?" and every later one gets "&"; only
                    // values are URL-encoded, so {a=1, b="x y"} gives url?a=1&b=x+y, in the map's
                    // iteration order.
                    if (i == 0) {
                        url.append("?");
                    } else {
                        url.append("&");
                    }
                    url.append(
                            String.format(
                                    "%s=%s",
                                    entry.getKey(),
                                    URLEncoder.encode(entry.getValue(), "UTF-8")
                            )
                    );
                    // i advances only after a successful append, so an entry that fails to encode
                    // is skipped and the next entry still gets the right separator.
                    i++;
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Unable to encode params");
                }
            }
        }
        // Wraps the connection with Firebase Performance instrumentation; opening the connection
        // does not connect yet, so the settings below still take effect.
        final URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url.toString()).openConnection());
        connection.setConnectTimeout(req.connectTimeout);
        connection.setReadTimeout(req.readTimeout);
        connection.setDoInput(true);
        connection.setUseCaches(req.useCaches);
        return connection;
    }

}
