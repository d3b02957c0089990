/*
 * Sprite cut into 18x18 frames that is centred on cells of a 12-pixel grid, with a 12x12 collision
 * box around its centre.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Chaser extends Sprite {
	private int cellSize;


	public Chaser(Image image, int cellW, int cellH, int paleta) {
		super(image, 18, 18);
		defineReferencePixel(9, 9);
		defineCollisionRectangle(getRefPixelX() - 6, getRefPixelY() - 6, 12, 12);
		cellSize = 12;
	}


    public final void setCell(int col, int row) {
        // Cell (2, 3) puts the centre at (30, 42).
        setRefPixelPosition(col * cellSize + cellSize / 2, row * cellSize + cellSize / 2);
    }

}
