/*
 * Downloads a playlist over HTTP and returns the first stream URL in it. It returns null when no
 * line contains "http" or when an IOException occurs. For type "m3u" the matching line is returned
 * whole. Any other type goes through the second loop, which drops the text before the first
 * "http". An m3u list with no match reaches that loop at end of stream, so it returns null at
 * once.
 */
package com.caltetix.fm.radio.fmradio.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ParserM3UToURL {
    public static String parse(String url, String playlistType) {
        try {
            URL m3uURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) m3uURL.openConnection();
            InputStream m3uDataStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(m3uDataStream));
            StringBuffer sbResult = new StringBuffer();
            String line;
            if (playlistType.equals("m3u")) {
                while ((line = reader.readLine()) != null) {
                    if (!line.contains("http")) {
                        sbResult.append(line);
                    } else {
                        connection.disconnect();
                        reader.close();
                        m3uDataStream.close();
                        return line;
                    }
                }
            }
            while (true) {
                String plsLine = reader.readLine();
                if (plsLine == null) {
                    break;
                }
                if (!plsLine.contains("http")) {
                    sbResult.append(plsLine);
                } else {
                    connection.disconnect();
                    reader.close();
                    String streamUrl = "http" + plsLine.split("http")[1];
                    Log.e("line", streamUrl);
                    return streamUrl;
                }
            }
            connection.disconnect();
            reader.close();
            m3uDataStream.close();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
