import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite extends Sprite {
    int type;

	public AnimatedSprite(Image image, int typ) {
		super(image, 12, 12);
		defineReferencePixel(6, 6);
        this.type = typ;
        if (this.type == 0)
            setTransform(7);
        else if (this.type == 1)
            setTransform(5);
        else if (this.type == 2)
            setTransform(2);
	}
    
	public final void setDirection(int type) {
        setTransform(0);
        this.type = type;

        if (this.type == 0) {
            setTransform(7);
        } else if (this.type == 1) {
            setTransform(5);
        } else if (this.type == 2) {
            setTransform(2);
        }
  
        this.setVisible(true);
   }
    
}
