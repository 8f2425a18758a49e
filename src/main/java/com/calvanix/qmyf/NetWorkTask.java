/*
 * Downloads one URL to a local path over HttpURLConnection, blocking the calling thread for up to
 * 10 seconds to connect and 10 seconds per read. A status other than 200, or any exception, is
 * logged and reported as null instead of a File.
 */
package com.calvanix.qmyf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkTask {
    // 下载 url 到 savePath，失败时返回 null
    public static File downFileFromHttp(String savePath, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // The status is checked before the output file is opened, so a failed request leaves
            // no file behind; GameCallsTest relies on this.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Constants.Log("下载失败: " + url + " " + conn.getResponseCode());
                return null;
            }
            File file = new File(savePath);
            File dir = file.getParentFile();
            if (dir != null) {
                // Creates missing parent folders, for example imgs/a for imgs/a/img.png. The
                // result is ignored, so a failure here shows up as the exception from
                // FileOutputStream.
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            Constants.Log("下载失败: " + url + " " + e);
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
