/*
 * Builds the JEM window, with the FEM panel under a bar of controls. The "Select nodes" and
 * "Select elements" buttons set static FEM flags that decide what a later mouse drag selects. The
 * other buttons act on what was selected: they give potentials to the chosen nodes, number the
 * nodes, set the permittivity of the chosen elements, or solve.
 */
package JEM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Starts JEM: a window with the FEM panel and one bar of controls above it
class Main
{
	public static void main(String[] args)
	{
		FEM fem=new FEM();
		JPanel bar=new JPanel();
		JCheckBox regular=new JCheckBox("Regular mesh");
		regular.addActionListener(e -> fem.reg_rand=regular.isSelected());
		bar.add(regular);
		button(bar,"Select nodes",e ->
		{
			// Only one of the flags is set at a time; Mousf checks drawer before elem.
			FEM.drawer=true;
			FEM.elem=false;
		});
		JTextField potential=new JTextField("10",5);
		bar.add(potential);
		button(bar,"Assign potential",e ->
		{
			// Text that is not a number throws here, so the selection is then kept.
			FEM.assignNodePotentials(Double.parseDouble(potential.getText()));
			FEM.selected.clear();
			fem.repaint();
		});
		button(bar,"Number",e -> fem.numberGlobalNodes());
		button(bar,"Select elements",e ->
		{
			FEM.elem=true;
			FEM.drawer=false;
		});
		JTextField permittivity=new JTextField("1",5);
		bar.add(permittivity);
		button(bar,"Set permittivity",e ->
		{
			for(Elements el:FEM.selec)
				el.setEpsilon(Double.parseDouble(permittivity.getText()));
			FEM.selec.clear();
		});
		button(bar,"Solve",e ->
		{
			// Clearing both flags makes later drags select nothing.
			FEM.drawer=false;
			FEM.elem=false;
			fem.init();
			fem.computeMatrix();
		});
		JFrame frame=new JFrame("JEM");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(bar,BorderLayout.NORTH);
		frame.add(fem,BorderLayout.CENTER);
		// This is set before pack, which sizes the frame to fit it.
		fem.setPreferredSize(new Dimension(1000,1000));
		frame.pack();
		frame.setVisible(true);
	}

	static void button(JPanel bar,String name,ActionListener action)
	{
		JButton b=new JButton(name);
		b.addActionListener(action);
		bar.add(b);
	}
}
