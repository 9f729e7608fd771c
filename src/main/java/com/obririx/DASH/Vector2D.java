/*
 * Integer 2D vector whose sum, difference, product and quotient return new vectors, while add,
 * subtract, multiply and divide change this one. All division truncates toward zero.
 */
package com.obririx.DASH;

public class Vector2D 
{
	public int x;
	public int y;
		
	public Vector2D()
	{
		x=0;y=0;
	}
	
	public Vector2D( int X, int Y)
	{
		x=X;y=Y;
	}
	
	public int getMagSq() 
	{
		return x*x + y*y;
	}
	
	/**
	 * Multiplies before dividing to keep precision. For (3,4) with scalar 10, if Fsqrt(25) returns
	 * 5, the result is (6,8).
	 */
	public Vector2D unitScale( int scalar) // Still some round off error, user beware
	{
		int mag = DashResourceProvider.Fsqrt(getMagSq());
		if(mag==0) mag = 1; // prevent divide by 0
		Vector2D unit = new Vector2D();
		unit.x = x * scalar/mag;
		unit.y = y * scalar/mag;

		return unit;
	}
	
	/**
	 * Each component is divided by the magnitude with integer division, so (0,5) gives (0,1) if
	 * Fsqrt(25) returns 5. The zero vector returns a new zero vector.
	 */
	public Vector2D getUnitized()
	{
		Vector2D unit;
		if( x == 0 && y == 0 )
		{
			unit = new Vector2D();
		}
		else
		{
			int mag = DashResourceProvider.Fsqrt(getMagSq());
			unit = new Vector2D(x, y);
			unit.x /= mag;
			unit.y /= mag;
		}
		return unit;
	}
	
	/**
	 * Rotates by 90 degrees, for example (1,0) becomes (0,1).
	 */
	public Vector2D getPerpendicular()
	{
		return new Vector2D(-y, x);
	}
	
	public void makeUnitized()
	{
		if( x == 0 && y == 0 )
			return;
		int mag = DashResourceProvider.Fsqrt(getMagSq());
		x /= mag;
		y /= mag;
	} 

	public int DotProd(Vector2D rhs)
	{
		return rhs.x * x + rhs.y * y;
	}
	
	/**
	 * Takes a Vector2D, so it overloads rather than overrides Object.equals.
	 */
	public boolean equals(Vector2D rhs)
	{
		if(rhs.x != x) return false;
		if(rhs.y != y) return false;
		return true;
	}
	
	public Vector2D quotient(int rhs)
	{
		// A zero divisor yields a zero vector, whereas divide with 0 throws ArithmeticException
		// from integer division.
		return  (rhs == 0) ? new Vector2D(0,0) : new Vector2D ( x / rhs, y / rhs);
	}
	
	public Vector2D product(int rhs)
	{
		return new Vector2D( x * rhs, y * rhs);
	}
	
	public Vector2D sum(Vector2D rhs)
	{
		return new Vector2D(x + rhs.x, y + rhs.y); 
	}
	
	public Vector2D difference(Vector2D rhs)
	{
		return new Vector2D(x - rhs.x, y - rhs.y);
	}
	
	public void divide(int rhs)
	{
		x/=rhs; y/=rhs;
	}

	public void multiply(int rhs)
	{
		x*=rhs; y*=rhs;
	}

	public void add(Vector2D rhs) 
	{
		x+=rhs.x; y+=rhs.y;
	}

	public void subtract(Vector2D rhs)
	{
		x-=rhs.x; y-=rhs.y;
	}
}
