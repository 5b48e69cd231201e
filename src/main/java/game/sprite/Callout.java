/*
 * Paints a speech-balloon box with a pointed tail aimed near the point (x, y). The box is a
 * rectangle drawn in two outline colors and filled with fillColor, and its tail tip lands 12
 * pixels above or below the point. The box always spans x 16 to 160; only the tail follows x,
 * while y decides whether the box sits above or below.
 */
package game.sprite;

import javax.microedition.lcdui.Graphics;

public class Callout implements Locatable
{
	int x,y;
	int width , height;
	int fillColor;

	public Callout( int x , int y )
	{
		width = 144;
		height = 48;
		fillColor = 0x000000ff;
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g)
	{
		int i;

		// A y of 0x57 or more puts the box above the point: with y 100 the frame runs from 28 to
		// 76, and the tail runs from 76 down to its tip at 88.
		if( y >= 0x57 )
		{
			g.setColor( 0xfda43a );
			g.drawRect( 16 , y - 72 , this.width , this.height );
			g.setColor( 0x401801 );
			g.drawRect( 17 , y - 71 , width - 2 , height - 2 );
			g.setColor( fillColor );
			g.fillRect( 18 , y - 70 , width - 3 , height - 3 );

			// An x of 0x57 or more gives a tail that leans left of its tip; otherwise the tail
			// leans right of it.
			if( x >= 0x57 )
			{
				g.setColor( fillColor );

				// Fills the tail's interior with the fill color first, so the outline lines drawn
				// next sit on top of it.
				for( i = 0 ; i < 3 ; i++ )
				{
					g.drawLine( x - 14 + i , y - 25 , x - 4 , y - 16 );
					g.drawLine( x - 10 - i , y - 25 , x - 4 , y - 16 );
				}

				g.setColor( 0xfda43a );
				g.drawLine( x - 16 , y - 24 , x , y - 12 );
				g.drawLine( x - 7 , y - 24 , x , y - 12 );
				g.setColor( 0x401801 );
				g.drawLine( x - 15 , y - 25 , x - 1 , y - 13 );
				g.drawLine( x - 9 , y - 25 , x - 1 , y - 13 );
			}
			else
			{
				g.setColor( fillColor );

				for( i = 0 ; i < 3 ; i++ )
				{
					g.drawLine( x + 14 - i , y - 25 , x + 4 , y - 16 );
					g.drawLine( x + 10 + i , y - 25 , x + 4 , y - 16 );
				}

				g.setColor( 0xfda43a );
				g.drawLine( x + 16 , y - 24 , x , y - 12 );
				g.drawLine( x + 7 , y - 24 , x , y - 12 );
				g.setColor( 0x401801 );
				g.drawLine( x + 15 , y - 25 , x + 1 , y - 13 );
				g.drawLine( x + 9 , y - 25 , x + 1 , y - 13 );
			}
		}
		else
		{
			g.setColor( 0xfda43a );
			g.drawRect( 16 , y + 24 , this.width , this.height );
			g.setColor( 0x401801 );
			g.drawRect( 17 , y + 25 , width - 2 , height - 2 );
			g.setColor( fillColor );
			g.fillRect( 18 , y + 26 , width - 3 , height - 3 );

			if( x >= 0x57 )
			{
				g.setColor( fillColor );

				for( i = 0 ; i < 3 ; i++ )
				{
					g.drawLine( x - 14 + i , y + 25 , x - 4 , y + 16 );
					g.drawLine( x - 10 - i , y + 25 , x - 4 , y + 16 );
				}

				g.setColor( 0xfda43a );
				g.drawLine( x - 16 , y + 24 , x , y + 12 );
				g.drawLine( x - 7 , y + 24 , x , y + 12 );
				g.setColor( 0x401801 );
				g.drawLine( x - 15 , y + 25 , x - 1 , y + 13 );
				g.drawLine( x - 9 , y + 25 , x - 1 , y + 13 );
			}
			else
			{
				g.setColor( fillColor );

				for( i = 0 ; i < 3 ; i++ )
				{
					g.drawLine( x + 14 - i , y + 25 , x + 4 , y + 16 );
					g.drawLine( x + 10 + i , y + 25 , x + 4 , y + 16 );
				}

				g.setColor( 0xfda43a );
				g.drawLine( x + 16 , y + 24 , x , y + 12 );
				g.drawLine( x + 7 , y + 24 , x , y + 12 );
				g.setColor( 0x401801 );
				g.drawLine( x + 15 , y + 25 , x + 1 , y + 13 );
				g.drawLine( x + 9 , y + 25 , x + 1 , y + 13 );
			}
		}
	}

	/**
	 * Moves the tail's tip and, through y, the box's vertical place; the change shows on the next
	 * paint.
	 */
	public void setPosition( int x , int y )
	{
		this.x = x;
		this.y = y;
	}
}
