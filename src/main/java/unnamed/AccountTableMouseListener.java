/*
 * Opens context actions for cells of the account frame's table when the mouse is pressed. The cell
 * under the pointer is found, its value is looked up in the frame's maps or selection tool, and a
 * popup menu or a detail dialog opens at the pointer, depending on the column.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import geometry.Point2f;

class AccountTableMouseListener implements MouseListener {
    
    final PointTableFrame accountFrame;
    
    AccountTableMouseListener(PointTableFrame accountFrame){
        this.accountFrame = accountFrame;
    }

    @Override
    public void mouseClicked(MouseEvent e){}

    @Override
    public void mousePressed(MouseEvent e){
        Point2f mousePos = new Point2f(e.getX(),e.getY());
        String[] keys = Checks2.getStrings();
        switch(e.getButton()){
            case MouseEvent.BUTTON1:
                // the left button only acts while keys are set
                if(keys == null) return;
            case MouseEvent.BUTTON3:
                // Row and column come from the press point, not the table selection, so a
                // right-click acts on the cell under the pointer even if another row is selected.
                int row = accountFrame.table.rowAtPoint(e.getPoint());
                int column = accountFrame.table.columnAtPoint(e.getPoint());
                    if(column == 0){
                        // Column 0 must hold Integer values for this cast. The number is turned
                        // back into text for the lookup, so ID 42 is searched as "42". Without a
                        // selection tool the popup is built with null.
                        int ID = (int)accountFrame.table.getValueAt(row,column);
                        Context2 account = accountFrame.selectionTool == null ? null : accountFrame.selectionTool.findByName(""+ID);
                        new PopupMenuModel(account,this).showAt(e.getComponent(), (int)mousePos.x, (int)mousePos.y);
                        if(keys == null) return;
                    }
                    if(column == 1){
                        String name = String.valueOf(accountFrame.table.getValueAt(row,column));
                        Element2 elem = accountFrame.objectsByName.get(name);
                        new PopupMenuModel(elem,this).showAt(e.getComponent(), (int)mousePos.x, (int)mousePos.y);
                        if(keys == null) return;
                    }
                    if(column == 2){
                        String layerName = String.valueOf(accountFrame.table.getValueAt(row,column));
                        Layer l = accountFrame.layersByName.get(layerName);
                        new Checks2(accountFrame.document,l).setVisible(true);
                    }
                    break;
            case MouseEvent.BUTTON2:

                break;

            default:
                break;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e){}

    @Override
    public void mouseEntered(MouseEvent e){}

    @Override
    public void mouseExited(MouseEvent e){}
    
}
