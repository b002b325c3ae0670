package JEM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

// The jobs as the user does them: mouse events on a FEM panel, then what the bar's buttons call
public class FEMTest
{
	FEM fem;

	// a new panel, meshed by a drag over (100,100)-(right,300): the regular grid, or the random points of seed 0
	void mesh(boolean regular,int right)
	{
		// FEM's static fields outlive each test; enable=false makes the next drag mesh again.
		FEM.enable=false;
		FEM.drawer=false;
		FEM.elem=false;
		FEM.index=0;
		fem=new FEM();
		fem.reg_rand=regular;
		// A fixed seed makes the random mesh the same on every run.
		fem.rand=new Random(0);
		drag(100,100,right,300);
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

	// the regular mesh between two plates: its left column at 10, its right column at -10, numbered
	void twoPlates()
	{
		mesh(true,400);
		// These are bands around the columns at x=100 and x=380.
		fix(95,95,105,305,10);
		fix(375,95,386,305,-10);
		fem.numberGlobalNodes();
	}

	// "Solve", then the potentials of all nodes in GlobalNode's order, read on the event thread after a tick
	double[] solve() throws Exception
	{
		// a still field: vp2 is vp, whichever test's Timer wrote it last
		fem.frequency=0;
		FEM.drawer=false;
		FEM.elem=false;
		fem.init();
		fem.computeMatrix();
		double[][] v=new double[1][];
		// Polled on the event thread until vf has a nonzero norm; an all-zero result would poll
		// until the timeout.
		while(v[0]==null)
		{
			Thread.sleep(20);
			SwingUtilities.invokeAndWait(() ->
			{
				if(fem.computeNorm(fem.vf)>0)
				{
					v[0]=new double[fem.vf.length+FEM.vp2.length];
					System.arraycopy(fem.vf,0,v[0],0,fem.vf.length);
					System.arraycopy(FEM.vp2,0,v[0],fem.vf.length,FEM.vp2.length);
				}
			});
		}
		return v[0];
	}

	// Solve's Timer goes on ticking after its test: leave it nothing to iterate or paint
	@After
	public void stopSolve()
	{
		fem.Cff=fem.Cfp=new double[0][0];
		fem.vf=new double[0];
		fem.p=new Polygon[0];
	}

	@Test(timeout=60000)
	public void dragMeshesTheRectangle()
	{
		// random points, the grid, and the grid of a strip narrower than ten pixels
		for(int c=0;c<3;c++)
		{
			// c=0 is random over a 300 px width, c=1 the grid, c=2 the grid of a strip 8 px wide.
			mesh(c>0,c<2?400:108);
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
					// The 1e-9 slack lets grid nodes lying on the circle pass.
					assertTrue(dx*dx+dy*dy>=(ux*ux+uy*uy)*(1-1e-9));
				}
			}
			assertEquals(nodes,corners);
		}
	}

	@Test
	public void chosenNodesTakeTheirPotentialsAndNumberingReadsThem()
	{
		mesh(true,400);
		// Dragged from bottom right to top left, so inside() is tried the other way round.
		ArrayList<Point> left=fix(105,305,95,95,10);
		ArrayList<Point> right=fix(375,95,386,305,-5);
		assertEquals(10,left.size());
		assertEquals(10,right.size());
		int n=fem.getNodes().size();
		// After the two assignments, index equals the node count less the 20 fixed nodes.
		assertEquals(n-20,FEM.index);
		fem.numberGlobalNodes();
		assertEquals(fem.p.length,fem.elements.size());
		for(int i=0;i<n;i++)
		{
			Point p=fem.getNodes().get(i);
			double pot=left.contains(p)?10:right.contains(p)?-5:0;
			assertEquals(pot,FEM.node.getPot(i),0);
			// Nodes without a potential come first in the numbering, and fixed ones from index on.
			assertEquals(pot!=0,i>=FEM.index);
			if(i>=FEM.index)
				assertEquals(pot,FEM.vp[i-FEM.index],0);
		}
	}

	@Test(timeout=60000)
	public void solveGivesTheStraightLineBetweenTwoPlates() throws Exception
	{
		twoPlates();
		// The expected line gives 10 at x=100, -10 at x=380 and 0 at x=240.
		double[] v=solve();
		for(int i=0;i<v.length;i++)
			assertEquals(10-20*(fem.getNodes().get(i).x-100)/280.0,v[i],0.1);
	}

	@Test(timeout=60000)
	public void permittivityFourOnTheLeftHalfLiftsTheMiddle() throws Exception
	{
		twoPlates();
		FEM.elem=true;
		FEM.drawer=false;
		// Takes the elements left of x=241; x/2==120 below picks both x=240 and x=241.
		drag(241,305,95,95);
		assertEquals(fem.elements.size()/2,FEM.selec.size());
		for(Elements el:FEM.selec)
			el.setEpsilon(4);
		double[] v=solve();
		// in series, the left half's field is a quarter of the right half's: the middle stands at 10-20/5
		for(int i=0;i<v.length;i++)
			if(fem.getNodes().get(i).x/2==120)
				assertEquals(6,v[i],0.1);
	}

	@Test(timeout=60000)
	public void randomMeshWithItsRimFixedSolvesAndPaints() throws Exception
	{
		mesh(false,400);
		fix(95,95,106,305,10);
		fix(394,95,405,305,0);
		// Top and bottom bands skip x up to 106 and from 394, so no side node is chosen twice.
		fix(107,95,393,106,0);
		fix(107,294,393,305,0);
		fem.numberGlobalNodes();
		int[] before=fem.im.getRGB(100,100,300,200,null,0,300);
		solve();
		int[] after=fem.im.getRGB(100,100,300,200,null,0,300);
		int changed=0;
		for(int i=0;i<before.length;i++)
			if(before[i]!=after[i])
				changed++;
		// A quarter of the 300 by 200 block is 15000 pixels.
		assertTrue(changed+" pixels painted",changed>before.length/4);
	}
}
