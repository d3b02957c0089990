/*
 * Moves the player ship through a tiled maze on a 240-pixel field that wraps at each edge, one
 * step per call to moveInMaze. steer picks the direction and blocks further choices. The ship then
 * speeds up along that line until it touches a tile, where it is backed off, snapped to the centre
 * of its 12-pixel cell, slowed to baseSpeed and allowed to choose again. A shadow sprite from
 * frame 1 trails 10 pixels behind and is painted on each call. The two reactTo overloads
 * reposition the ship after it meets another sprite.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.MediaException;

public final class Ship extends Sprite {
    /**
     * Direction code read by moveInMaze and reactTo: 0 up, 1 down, 2 left, 3 right. With any other
     * value the ship stays put, though speed still changes and the shadow is still painted.
     */
    private int direction;
    private Sprite shadow;
    public boolean canChooseDirection;
    public int previousState, state;
    public boolean levelJustStarted;
    /**
     * Pixels moved per call. It rises to at most 10 while grounded, falls toward a floor of 1 when
     * not, and is reset to baseSpeed on landing.
     */
    public int speed = 4;
    int baseSpeed = 3;
    /**
     * Counts 0, 2, 4 between speed increases, so a grounded ship gains 1 speed every third call.
     */
    private int step;

    public Ship(Image image) {
        super(image, 12, 12);
        canChooseDirection = true;
        defineReferencePixel(6, 6);
        // A 4x4 box around the centre (pixels 4 to 7), so only the middle of the ship registers
        // tile hits.
        defineCollisionRectangle(getRefPixelX() - 2, getRefPixelY() - 2, 4, 4);
        shadow = new Sprite(image, 12, 12);
        shadow.setFrame(1);
        shadow.defineReferencePixel(6, 6);
    }
    /**
     * Starts false. It is set true by a landing and cleared when a tile lies within lift pixels
     * ahead; moveInMaze accelerates only while it is true.
     */
    boolean grounded;

    /**
     * Does not consult canChooseDirection; it only clears it. A landing in moveInMaze or a push
     * from reactTo(AnimatedSprite) sets it again.
     */
    public final void steer(int direction) {
        this.direction = direction;
  
        this.canChooseDirection = false;
   }
    
    public final void moveInMaze(TiledLayer tiledLayer) {
       // Grounded and below 10, step goes 0, 2, 4, and on the next call speed rises by 1 and step
       // resets. Not grounded, speed drops by 2 above 5 or by 1 otherwise, on every call, never
       // below 1.
       if (speed < 10 || !grounded)
       {
           if(step < 4 && grounded)
               step += 2;
           else
           {
               if (grounded)
                    speed += 1;
               else
               {
                   if (speed > 5)
                        speed -= 2;
                   else
                         speed -= 1;
                   
                   if (speed < 1)
                        speed = 1;
               }
               step = 0;
            }
        }
        
        // Equals speed*(speed+1), since that product is always even, capped at 30: speed 3 gives
        // 12, and speed 5 or more gives 30.
        int lift = (2 * ((speed * (speed + 1)) / 2));
        if (lift > 30)
            lift = 30;    

       switch(direction) {
            // Every case keeps the same order: wrap at the field edge, advance by speed, trail the
            // shadow, probe lift pixels ahead, undo the probe, then test the real spot for a
            // landing.
            case 1: // Abajo -----------------------------------------------------------------------------
               this.setTransform(TRANS_ROT180);
               shadow.setTransform(TRANS_ROT180);
               // si el jugador llego al borde
               if (this.getRefPixelY() >= 240)
               {
                   // dale una posici?n de inicio nueva
                   this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - 240);                   
               }
               // avanza segun la velocidad
               this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() + speed);
               // pon la nave en la nueva posic?n, y mueve la sombra tambien
               shadow.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - 10);
               
               // preveer la posic?n si la nave fuera afecta a la gravedad
               this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() + lift);
               // A tile within lift pixels ahead clears grounded, so the next call slows the ship
               // instead of speeding it up.
               if (this.collidesWith(tiledLayer, true))
               {
                   grounded = false;
               }
               this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - lift);
               // Touching a tile at the real spot is a landing: undo this call's advance, centre
               // on the cell, reset speed and allow a new direction.
               if (this.collidesWith(tiledLayer, true))
               {
                   this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - speed);
                   // Integer division centres the ship in its cell: y 50 backed off by speed 4
                   // gives 46, then 3 * 12 + 6 = 42.
                   this.setRefPixelPosition(this.getRefPixelX(),(this.getRefPixelY() / 12) * 12 + 6);
                   shadow.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - 10);
                   speed = baseSpeed;
                   this.canChooseDirection = true;
                   grounded = true;
               }

               // If a tile still overlaps after landing and the ship sits in the top row (y below
               // 12), it moves to the bottom row centre, 234 = 19 * 12 + 6.
               if (canChooseDirection && this.collidesWith(tiledLayer, true) && this.getRefPixelY() < 12  )
                   this.setRefPixelPosition( this.getRefPixelX(), 234);
            break;
            
            case 2: // Izquierda -----------------------------------------------------------------------------
               this.setTransform(TRANS_ROT270);
               shadow.setTransform(TRANS_ROT270);
               // si el jugador llego al borde
               if (this.getRefPixelX() <= 0)
               {
                   // dale una posici?n de inicio nueva
                   this.setRefPixelPosition(this.getRefPixelX()+240, this.getRefPixelY());
               }
               // avanza segun la velocidad
               this.setRefPixelPosition(this.getRefPixelX() - speed, this.getRefPixelY());
               // pon la nave en la nueva posic?n, y mueve la sombra tambien
               shadow.setRefPixelPosition(this.getRefPixelX() + 10, this.getRefPixelY());
                   
               // preveer la posic?n si la nave fuera afecta a la gravedad
               this.setRefPixelPosition(this.getRefPixelX() - lift, this.getRefPixelY());
               if (this.collidesWith(tiledLayer, true))
               {
                    grounded = false;
               }
               this.setRefPixelPosition(this.getRefPixelX() + lift, this.getRefPixelY());
               if (this.collidesWith(tiledLayer, true))
               {
                   this.setRefPixelPosition(this.getRefPixelX() + speed, this.getRefPixelY());
                   // A backed-off x of 34 snaps to 2 * 12 + 6 = 30.
                   this.setRefPixelPosition((this.getRefPixelX() / 12) * 12 + 6, this.getRefPixelY());
                   shadow.setRefPixelPosition(this.getRefPixelX() + 10, this.getRefPixelY());
                   speed = baseSpeed;
                   this.canChooseDirection = true;
                   grounded = true;
               }
               
               // A ship still overlapping a tile in the last column (x above 228) is sent to the
               // first column centre, x 6.
               if (canChooseDirection && this.collidesWith(tiledLayer, true) && this.getRefPixelX() > 228  )
                   this.setRefPixelPosition( 6, this.getRefPixelY());  
            break;        
            
            case 0: // Arriba  ----------------------------------------------------------------------------- 
               this.setTransform(TRANS_NONE);
               shadow.setTransform(TRANS_NONE);
               // si el jugador llego al borde
               if (this.getRefPixelY() <= 0)
               {
                   // dale una posici?n de inicio nueva
                   this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY()+240);
               }
               // avanza segun la velocidad
               this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - speed);
               // pon la nave en la nueva posic?n, y mueve la sombra tambien
               shadow.setRefPixelPosition(this.getRefPixelX(),  this.getRefPixelY() + 10);
               
               // preveer la posic?n si la nave fuera afecta a la gravedad
               this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() - lift);
               if (this.collidesWith(tiledLayer, true))
               {
                   grounded = false;
               }
               this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() + lift);
               if (this.collidesWith(tiledLayer, true))
               {
                   this.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() + speed);
                   this.setRefPixelPosition(this.getRefPixelX(),(this.getRefPixelY() / 12) * 12 + 6);
                   shadow.setRefPixelPosition(this.getRefPixelX(), this.getRefPixelY() + 10);
                   speed = baseSpeed;
                   this.canChooseDirection = true;
                   grounded = true;
               }

               // evita que si toca el borde, se atrape
               if (canChooseDirection && this.collidesWith(tiledLayer, true) && this.getRefPixelY() > 228  )
                   this.setRefPixelPosition( this.getRefPixelX(), 6);
            break;
            
            case 3: // Derecha ---------------------------------------------------------------------------------------------------
               this.setTransform(TRANS_ROT90);
               shadow.setTransform(TRANS_ROT90);
               // si el jugador llego al borde
               if (this.getRefPixelX() >= 240)
               {
                   // dale una posici?n de inicio nueva
                   this.setRefPixelPosition(this.getRefPixelX()-240, this.getRefPixelY());
               }
               // avanza segun la velocidad
               this.setRefPixelPosition(this.getRefPixelX() + speed, this.getRefPixelY());
               // pon la nave en la nueva posic?n, y mueve la sombra tambien
               shadow.setRefPixelPosition(this.getRefPixelX() - 10, this.getRefPixelY());
               
               // preveer la posic?n si la nave fuera afecta a la gravedad
               this.setRefPixelPosition(this.getRefPixelX() + lift, this.getRefPixelY());
               if (this.collidesWith(tiledLayer, true))
               {
                   grounded = false;
               }
               this.setRefPixelPosition(this.getRefPixelX() - lift, this.getRefPixelY());
               // The edge check after this landing sends a ship still overlapping a tile in the
               // first column (x below 12) to x 234.
               if (this.collidesWith(tiledLayer, true))
               {
                   this.setRefPixelPosition(this.getRefPixelX() - speed, this.getRefPixelY());
                   this.setRefPixelPosition((this.getRefPixelX() / 12) * 12 + 6, this.getRefPixelY());
                   shadow.setRefPixelPosition(this.getRefPixelX() - 10, this.getRefPixelY());
                   speed = baseSpeed;
                   this.canChooseDirection = true;
                   grounded = true;
               }
               
               // si esta libre, se choca y salio rebotada por el borde
               if (canChooseDirection && this.collidesWith(tiledLayer, true) && this.getRefPixelX() < 12  )
                   this.setRefPixelPosition(234, this.getRefPixelY());
            break;  
       }  
       // Only the shadow is drawn here, straight onto the shared MazeGameCanvas.screenGraphics;
       // this method does not paint the ship itself.
       shadow.paint(MazeGameCanvas.screenGraphics);     
    }

    /**
     * Places the ship next to the agent on the side it is heading toward: above when moving up,
     * below when down, and so on. Speed and grounded are left unchanged, then a sound plays.
     */
    public final void reactTo(Sprite agent) {
       
        switch (direction) {
            case 0:
                this.setPosition(agent.getX(),  agent.getRefPixelY() - this.getHeight());
            break;
                
            case 1:
                this.setPosition(agent.getX(), agent.getY() + this.getHeight());
            break;
                
            case 2:
                this.setPosition(agent.getX() - this.getWidth(), agent.getY());
            break;
                
            case 3:
                this.setPosition(agent.getX() + this.getWidth(), agent.getY());
            break;
        }  
       
        // Plays music[2] only when MazeGameCanvas.volume is above 0. A MediaException is printed
        // and otherwise ignored, so the move above still stands.
        if (MazeGameCanvas.volume > 0)
        {
            try { MazeGameCanvas.music[2].start(); 
            } catch(MediaException me) {  me.printStackTrace(); }
        }   
    }
    
    /**
     * A hit from an AnimatedSprite with the same code is ignored. Otherwise the ship undoes one
     * advance, drops to speed 4 and may choose again, with grounded left as it was.
     */
    public final void reactTo(AnimatedSprite agent) {
        if (this.direction ==  agent.direction)
            return;
        
        switch (direction) {
            case 0:
                // Moving up at y 100 with speed 7 puts the ship back to y 107.
                this.setRefPixelPosition(this.getRefPixelX(),this.getRefPixelY() + speed);
                this.speed = 4;
                this.canChooseDirection = true;
            break;
            case 1:
                this.setRefPixelPosition(this.getRefPixelX(),this.getRefPixelY()- speed);
                this.speed = 4;
                this.canChooseDirection = true;
            break;  
            case 2: 
                this.setRefPixelPosition(this.getRefPixelX() + speed,this.getRefPixelY());
                this.speed = 4;
                this.canChooseDirection = true;
            break;
            case 3:
                this.setRefPixelPosition(this.getRefPixelX() - speed,this.getRefPixelY());
                this.speed = 4;
                this.canChooseDirection = true;
        }
    }
}
