/*
 * Wraps one triangle with a numeric id and a relative permittivity epsilon, 1 by default; FEM.init
 * multiplies epsilon by 8.85e-11 when it assembles coefficients.
 */
package JEM;

import java.awt.Polygon;

class Elements
{
	private Polygon triangle;
	private int id;
	private double epsilon;
	Elements()
	{
		triangle= new Polygon();
		id=0;

		epsilon= 1;
	}

	Elements(int id, Polygon p)
	{
		triangle= new Polygon(p.xpoints,p.ypoints,p.npoints);
		this.id=id;
		epsilon= 1;
	}

	public int getId()
	{
		return id;
	}

	public Polygon getTriangle()
	{
		return this.triangle;
	}

	public void setEpsilon(double val)
	{
		epsilon=val;
	}

	public double getEpsilon()
	{
		return this.epsilon;
	}
}
