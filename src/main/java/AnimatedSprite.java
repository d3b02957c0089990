/*
 * Sets up a 12x12-frame sprite whose transform follows an integer direction code. The code is kept
 * in a field that Ship compares against its own direction on contact.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {
    int direction;

	public AnimatedSprite(Image image, int direction) {
		super(image, 12, 12);
		defineReferencePixel(6, 6);
        this.direction = direction;
        if (this.direction == 0)
            setTransform(TRANS_MIRROR_ROT90);
        else if (this.direction == 1)
            setTransform(TRANS_ROT90);
        else if (this.direction == 2)
            setTransform(TRANS_MIRROR);
	}
    
	public final void setDirection(int direction) {
        // Clearing first makes a code outside 0 to 2 show the sprite untransformed instead of
        // keeping the previous orientation.
        setTransform(TRANS_NONE);
        this.direction = direction;

        if (this.direction == 0) {
            setTransform(TRANS_MIRROR_ROT90);
        } else if (this.direction == 1) {
            setTransform(TRANS_ROT90);
        } else if (this.direction == 2) {
            setTransform(TRANS_MIRROR);
        }
  
        this.setVisible(true);
   }
    
}
