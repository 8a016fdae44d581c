/*
 * Filename filter that accepts only names ending in lowercase ".mp3", shared through one static
 * instance.
 */
package app.listeners;

import java.io.File;
import java.io.FilenameFilter;

public final class Mp3FileFilter implements FilenameFilter {
    public static final Mp3FileFilter mp3Filter = new Mp3FileFilter();

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".mp3");
    }
}
