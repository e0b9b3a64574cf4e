// Stands in for the video-recording library's microphone reader (a device): there is no
// microphone here, so start reports an audio error to the recorder, and interrupt has nothing
// to stop.
package cn.lansatec.videorecord;

public class AudioRecorder {
    private final IMediaRecorder recorder;

    public AudioRecorder(IMediaRecorder recorder) {
        this.recorder = recorder;
    }

    public void start() {
        recorder.onAudioError(-1, "no microphone");
    }

    public void interrupt() {
    }
}
