package JEM;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// The panel's mouse: the first drag meshes a rectangle
class Mousf extends MouseAdapter
{
	FEM fem;

	Mousf(FEM fem)
	{
		this.fem=fem;
	}

	public void mousePressed(MouseEvent e)
	{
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
		if(!FEM.enable)
		{
			fem.setXY();
			FEM.enable=true;
		}
		fem.repaint();
	}
}
