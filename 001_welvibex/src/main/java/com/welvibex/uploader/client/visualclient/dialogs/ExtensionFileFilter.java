/*
 * Filters a Swing file chooser so that it lists directories plus files whose name ends in one
 * extension, compared without regard to case, under the description given at construction.
 */
package com.welvibex.uploader.client.visualclient.dialogs;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
    
    private String extension;
    private String description;
    final FirmwareUploadPanel panel;

    public ExtensionFileFilter(FirmwareUploadPanel panel, String extension, String description) {
        super();
        this.panel = panel;
        this.extension = extension.toUpperCase();
        this.description = description;
    }
    
    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        } else if (this.extension.equalsIgnoreCase(getExtension(f))) {
            return true;
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
    
    public String getExtension(File file) {
        String ext = null;
        String s = file.getName();

        int i = s.lastIndexOf('.');

        // A dot at index 0 or in the last position gives null, so such names never match: ".fwf"
        // is rejected, while "a.fwf" yields "FWF".
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext == null ? null : ext.toUpperCase();
    }
}
