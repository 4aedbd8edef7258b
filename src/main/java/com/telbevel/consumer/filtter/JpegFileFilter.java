package com.telbevel.consumer.filtter;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts plain files whose name ends in .jpg or .jpeg, in any letter case.
 */
public class JpegFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName().toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }
}
