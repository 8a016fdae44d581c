package com.caltetix.fm.radio.fmradio.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ParserM3UToURL {
    /**
     * Fetches a playlist and returns the stream URL from the first line containing "http". Returns
     * null when no line does or when an IOException occurs.
     */
    public static String parse(String url, String playlistType) {
        try {
            URL m3uURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) m3uURL.openConnection();
            InputStream m3uDataStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(m3uDataStream));
            StringBuffer sbResult = new StringBuffer();
            String stringLineOneByOne;
            // For "m3u" the whole matching line is returned as it stands. This loop ends only by
            // returning or at end of stream, so the loop below then reads nothing more.
            if (playlistType.equals("m3u")) {
                while ((stringLineOneByOne = reader.readLine()) != null) {
                    if (!stringLineOneByOne.contains("http")) {
                        sbResult.append(stringLineOneByOne);
                    } else {
                        connection.disconnect();
                        reader.close();
                        m3uDataStream.close();
                        return stringLineOneByOne;
                    }
                }
            }
            while (true) {
                String stringLineOneByOne2 = reader.readLine();
                if (stringLineOneByOne2 == null) {
                    break;
                }
                if (!stringLineOneByOne2.contains("http")) {
                    sbResult.append(stringLineOneByOne2);
                } else {
                    connection.disconnect();
                    reader.close();
                    String myStr = "http" + stringLineOneByOne2.split("http")[1];
                    Log.e("line", myStr);
                    return myStr;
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
