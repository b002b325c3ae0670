package JEM;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// The panel's mouse: the first drag meshes a rectangle, later drags select nodes or elements
class Mousf extends MouseAdapter
{
	FEM fem;

	Mousf(FEM fem)
	{
		this.fem=fem;
	}

	public void mousePressed(MouseEvent e)
	{
		// xss, yss keep the drag's start.
		fem.xss=fem.x=e.getX();
		fem.yss=fem.y=e.getY();
	}

	public void mouseDragged(MouseEvent e)
	{
		fem.x=e.getX();
		fem.y=e.getY();
		fem.repaint();
	}

	public void mouseReleased(MouseEvent e)
	{
		// Only the first release meshes, whatever mode is set; this class only ever sets enable,
		// so later drags only select.
		if(!FEM.enable)
		{
			fem.setXY();
			FEM.enable=true;
		}
		else if(FEM.drawer)
		{
			FEM.selected.clear();
			for(Point p:fem.getNodes())
				if(inside(p.x,p.y))
					FEM.selected.add(p);
		}
		else if(FEM.elem)
		{
			FEM.selec.clear();
			for(Elements el:fem.elements)
			{
				Polygon t=el.getTriangle();
				// An element is chosen only when all three of its corners lie in the rectangle.
				if(inside(t.xpoints[0],t.ypoints[0]) && inside(t.xpoints[1],t.ypoints[1]) && inside(t.xpoints[2],t.ypoints[2]))
					FEM.selec.add(el);
			}
		}
		fem.repaint();
	}

	// true when (px, py) lies in the dragged rectangle, whichever way it was dragged
	boolean inside(int px,int py)
	{
		return Math.min(fem.xss,fem.x)<=px && px<=Math.max(fem.xss,fem.x) && Math.min(fem.yss,fem.y)<=py && py<=Math.max(fem.yss,fem.y);
	}
}
