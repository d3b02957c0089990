import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {
    int direction;

	public AnimatedSprite(Image image, int direction) {
		super(image, 12, 12);
		defineReferencePixel(6, 6);
        this.direction = direction;
        if (this.direction == 0)
            setTransform(7);
        else if (this.direction == 1)
            setTransform(5);
        else if (this.direction == 2)
            setTransform(2);
	}
    
	public final void setDirection(int direction) {
        setTransform(0);
        this.direction = direction;

        if (this.direction == 0) {
            setTransform(7);
        } else if (this.direction == 1) {
            setTransform(5);
        } else if (this.direction == 2) {
            setTransform(2);
        }
  
        this.setVisible(true);
   }
    
}
