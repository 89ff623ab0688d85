/*
 * Mouse listener for the detail dialog whose callbacks leave all state unchanged. A press reads
 * the pointer position and the shared string array, then switches on the button with no cases, and
 * the other events have empty bodies.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point2f;

class DetailMouseListener implements MouseListener{

    final Checks2 detailDialog;

    DetailMouseListener(Checks2 detailDialog){
        this.detailDialog = detailDialog;
    }

    @Override
    public void mouseClicked(MouseEvent e){}

    @Override
    public void mousePressed(MouseEvent e){
        Point2f mousePos = new Point2f(e.getX(),e.getY());
        String[] strings = Checks2.getStrings();
        switch(e.getButton()){

        }
    }

    @Override
    public void mouseReleased(MouseEvent e){}

    @Override
    public void mouseEntered(MouseEvent e){}

    @Override
    public void mouseExited(MouseEvent e){}
}
