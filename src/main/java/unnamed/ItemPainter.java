/*
 * Paints every body of the layer with an image chosen by its shape tag 0 to 4, rotated by the
 * body's angle. Bodies that are not active also get a shadow image. It then places a star sprite
 * centred horizontally at baseY. Tag 0 uses a frame-animated sprite instead of a rotated image,
 * and the tag 2 branch also stores a top-left position into GameCanvas.targetX and targetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import Physics.GameCanvas;

public final class ItemPainter extends Layer {

	//Konstruktor
	public ItemPainter(Layer layer)
	{
		super(layer);
	}
	
	/**
	 * paint reads baseY only for the star's vertical position.
	 */
	public int baseY;
	private int labelX, labelY;
	/**
	 * animSpeed sets both the phase offset added to the angle and the width of each animation
	 * frame. Larger values give more, narrower frames.
	 */
	private int animSpeed = 6;
	
	
	public final void paint(Graphics g)
	{
		int index;
		int angle;
		g.setColor(0);
		int count;
		Entity[] objects;
		count = getBodyCount();
		objects = getBodies();

		for (index = 0; index < count; ++index) {
			if (objects[index].getShape().getTag() == 0) // Square
			{
				Entity entity = objects[index];
				angle = objects[index].getAngle();
				
				// With animSpeed 6 the offset is 52707178 / 24 = 2196132, and the wrap subtracts
				// 105414356 once when the sum passes it.
				angle += 52707178 / (animSpeed*4);
				if(angle > 105414356)
					angle -= 105414356;
				
					
				// With animSpeed 6 each frame spans 52707178 / 12 = 4392264. A non-negative angle
				// below 26353589 after the modulo therefore gives frames 0 through 6.
				int frame = (angle % 26353589) / (52707178 / (2 * animSpeed));
				
				GameCanvas.rectBigSprite.setFrame(frame);										
				// The sprite is offset by half its size so the body's position lands at its
				// centre; the other branches do the same with their images.
				GameCanvas.rectBigSprite.setPosition(entity.getPosition().getX() - GameCanvas.rectBigSprite.getWidth() / 2, entity.getPosition().getY() - GameCanvas.rectBigSprite.getHeight() / 2);
				GameCanvas.rectBigSprite.paint(g);
				
				//Schatten
				if(entity.isActive() == false)
				{									
					// The shadow is painted after the sprite, so it lands on top. Active entities
					// get no shadow.
					ObjectRenderer.drawRotated(GameCanvas.rectBigShadowImage, SineTable.toDegrees(angle), g, entity.getPosition().getX()-GameCanvas.rectBigShadowImage.getWidth()/2, entity.getPosition().getY()-GameCanvas.rectBigShadowImage.getHeight()/2);
				}
				
				
			}
			
			//Einser
			if (objects[index].getShape().getTag() == 1) // 1
			{
				Entity entity = objects[index];
				angle = objects[index].getAngle();
				
				// updateTransform runs before getPosition is read for drawing in tags 1 to 4; tag
				// 0 draws without calling it.
				entity.updateTransform();
				// drawRotated is given the degree value, so the raw angle is converted first.
				angle = SineTable.toDegrees(angle);
				
					
				
				labelX = entity.getPosition().getX()-GameCanvas.oneImage.getWidth()/2;
				labelY = entity.getPosition().getY()-GameCanvas.oneImage.getHeight()/2;
				ObjectRenderer.drawRotated(GameCanvas.oneImage, angle, g, labelX, labelY);
				
				//Schatten
				if(entity.isActive() == false)
				{									
					ObjectRenderer.drawRotated(GameCanvas.oneShadowImage, angle, g, labelX, labelY);
						
				}
				
			}	
			if (objects[index].getShape().getTag() == 2) // 2
			{
				Entity entity = objects[index];
				angle = objects[index].getAngle();
				
				entity.updateTransform();
				angle = SineTable.toDegrees(angle);
				
												
				// targetX and targetY are offset by roundSprite's size, while the image below is
				// offset by roundImage's size.
				GameCanvas.targetX = entity.getPosition().getX()-GameCanvas.roundSprite.getWidth()/2;
				GameCanvas.targetY = entity.getPosition().getY()-GameCanvas.roundSprite.getHeight()/2;
				ObjectRenderer.drawRotated(GameCanvas.roundImage, angle, g, entity.getPosition().getX()-GameCanvas.roundImage.getWidth()/2, entity.getPosition().getY()-GameCanvas.roundImage.getHeight()/2);
				
				//Schatten
				if(entity.isActive() == false)
				{									
					ObjectRenderer.drawRotated(GameCanvas.roundShadowImage, angle, g, entity.getPosition().getX()-GameCanvas.roundImage.getWidth()/2, entity.getPosition().getY()-GameCanvas.roundImage.getHeight()/2);
						
				}
				
				
			}
			if (objects[index].getShape().getTag() == 3) // Square 3
			{
				Entity entity = objects[index];
				angle = objects[index].getAngle();
				
				entity.updateTransform();
				angle = SineTable.toDegrees(angle);
				
						
				labelX = entity.getPosition().getX()-GameCanvas.squareBigImage.getWidth()/2;
				labelY = entity.getPosition().getY()-GameCanvas.squareBigImage.getHeight()/2;
				ObjectRenderer.drawRotated(GameCanvas.squareBigImage, angle, g, labelX, labelY);
				
				//Schatten
				if(entity.isActive() == false)
				{									
					ObjectRenderer.drawRotated(GameCanvas.squareBigShadowImage, angle, g, labelX, labelY);
						
				}
				
			}
			if (objects[index].getShape().getTag() == 4) // 4
			{
				Entity entity = objects[index];
				angle = objects[index].getAngle();
				
				entity.updateTransform();
				angle = SineTable.toDegrees(angle);															
				ObjectRenderer.drawRotated(GameCanvas.circleImage, angle, g, entity.getPosition().getX()-GameCanvas.circleImage.getWidth()/2, entity.getPosition().getY()-GameCanvas.circleImage.getHeight()/2);
				
				//Schatten
				if(entity.isActive() == false)
				{									
					ObjectRenderer.drawRotated(GameCanvas.circleShadowImage, angle, g, entity.getPosition().getX()-GameCanvas.circleImage.getWidth()/2, entity.getPosition().getY()-GameCanvas.circleImage.getHeight()/2);
						
				}
				
				
			}

		}	
		
		//Stern
		GameCanvas.starSprite.setPosition((GameCanvas.screenWidth/2)-(GameCanvas.starSprite.getWidth()/2),baseY+GameCanvas.starSprite.getHeight()/2);
		GameCanvas.starSprite.paint(g);
	}

}
