// Stands in for the video-recording library's record of one recording: its output folder, base
// name, bitrate and the parts recorded so far.
package cn.lansatec.videorecord.model;

import java.io.File;
import java.util.LinkedList;

public class MediaObject {
    private final String baseName;
    private final String outputDirectory;
    private final int videoBitrate;
    private final LinkedList<MediaPart> mediaParts = new LinkedList<>();

    public MediaObject(String baseName, String outputDirectory, int videoBitrate) {
        this.baseName = baseName;
        this.outputDirectory = outputDirectory;
        this.videoBitrate = videoBitrate;
    }

    public String getBaseName() {
        return baseName;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public LinkedList<MediaPart> getMedaParts() {
        return mediaParts;
    }

    public MediaPart buildMediaPart(int cameraId, String extension) {
        MediaPart part = new MediaPart();
        part.index = mediaParts.size();
        part.cameraId = cameraId;
        part.mediaPath = outputDirectory + File.separator + part.index + extension;
        mediaParts.add(part);
        return part;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        mediaParts.remove(part);
        if (deleteFile && part.mediaPath != null) {
            new File(part.mediaPath).delete();
        }
    }

    public static class MediaPart {
        public int index;
        public int cameraId;
        public String mediaPath;
    }
}
