// Stands in for the video-recording library's recorder interface: what the audio recorder hands
// its data and errors to.
package cn.lansatec.videorecord;

public interface IMediaRecorder {
    void receiveAudioData(byte[] data, int size);

    void onAudioError(int what, String message);
}
