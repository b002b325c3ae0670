package JEM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.junit.Test;

// The jobs as the user does them: mouse events on a FEM panel, then what the bar's buttons call
public class FEMTest
{
	FEM fem;

	// a new panel, meshed by a drag over (100,100)-(400,300): the regular grid, or the random points of seed 0
	void mesh(boolean regular)
	{
		FEM.enable=false;
		FEM.drawer=false;
		FEM.elem=false;
		FEM.index=0;
		fem=new FEM();
		fem.reg_rand=regular;
		fem.rand=new Random(0);
		drag(100,100,400,300);
	}

	void drag(int x1,int y1,int x2,int y2)
	{
		fem.dispatchEvent(new MouseEvent(fem,MouseEvent.MOUSE_PRESSED,0,0,x1,y1,1,false));
		fem.dispatchEvent(new MouseEvent(fem,MouseEvent.MOUSE_DRAGGED,0,0,x2,y2,1,false));
		fem.dispatchEvent(new MouseEvent(fem,MouseEvent.MOUSE_RELEASED,0,0,x2,y2,1,false));
	}

	// "Select nodes", a drag, then "Assign potential"; gives back the nodes that the drag chose
	ArrayList<Point> fix(int x1,int y1,int x2,int y2,double value)
	{
		FEM.drawer=true;
		FEM.elem=false;
		drag(x1,y1,x2,y2);
		ArrayList<Point> chosen=new ArrayList<Point>(FEM.selected);
		FEM.assignNodePotentials(value);
		FEM.selected.clear();
		return chosen;
	}

	@Test(timeout=60000)
	public void dragMeshesTheRectangle()
	{
		for(boolean regular:new boolean[]{false,true})
		{
			mesh(regular);
			HashSet<Point> nodes=new HashSet<Point>(fem.getNodes());
			assertEquals(fem.getNodes().size(),nodes.size());
			HashSet<Point> corners=new HashSet<Point>();
			for(Polygon t:fem.p)
			{
				assertTrue(fem.computeArea(t)[0]>0);
				for(int k=0;k<3;k++)
					corners.add(new Point(t.xpoints[k],t.ypoints[k]));
				// Delaunay: no node lies inside the circle through the triangle's corners
				double bx=t.xpoints[1]-t.xpoints[0],by=t.ypoints[1]-t.ypoints[0];
				double cx=t.xpoints[2]-t.xpoints[0],cy=t.ypoints[2]-t.ypoints[0];
				double d=2*(bx*cy-by*cx);
				double ux=(cy*(bx*bx+by*by)-by*(cx*cx+cy*cy))/d,uy=(bx*(cx*cx+cy*cy)-cx*(bx*bx+by*by))/d;
				for(Point q:nodes)
				{
					double dx=q.x-t.xpoints[0]-ux,dy=q.y-t.ypoints[0]-uy;
					assertTrue(dx*dx+dy*dy>=(ux*ux+uy*uy)*(1-1e-9));
				}
			}
			assertEquals(nodes,corners);
		}
	}

	@Test
	public void chosenNodesTakeTheirPotentialsAndNumberingReadsThem()
	{
		mesh(true);
		ArrayList<Point> left=fix(105,305,95,95,10);
		ArrayList<Point> right=fix(375,95,386,305,-5);
		assertEquals(10,left.size());
		assertEquals(10,right.size());
		int n=fem.getNodes().size();
		assertEquals(n-20,FEM.index);
		fem.numberGlobalNodes();
		assertEquals(fem.p.length,fem.elements.size());
		for(int i=0;i<n;i++)
		{
			Point p=fem.getNodes().get(i);
			double pot=left.contains(p)?10:right.contains(p)?-5:0;
			assertEquals(pot,FEM.node.getPot(i),0);
			assertEquals(pot!=0,i>=FEM.index);
			if(i>=FEM.index)
				assertEquals(pot,FEM.vp[i-FEM.index],0);
		}
	}
}
