import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * Plays a .wav file, a class-path resource when inJar, without waiting for it to end. Without a
 * sound device (or the file) it only prints why.
 */
public class SoundPlayer {

    String soundFile;
    boolean jar;

    SoundPlayer(String soundFile, boolean inJar) {
        this.soundFile = soundFile;
        jar = inJar;
    }

    void play() {
        try {
            final Clip clip = AudioSystem.getClip();
            clip.addLineListener(new LineListener() {
                public void update(LineEvent e) { if (e.getType() == LineEvent.Type.STOP) clip.close(); }
            });
            if (jar) clip.open(AudioSystem.getAudioInputStream(getClass().getResource(soundFile)));
            else clip.open(AudioSystem.getAudioInputStream(new File(soundFile)));
            clip.start();
        } catch (Exception e) {
            cout("could not play " + soundFile + ": " + e);
        }
    }

    void cout(String s) { System.out.println(s); }
}
