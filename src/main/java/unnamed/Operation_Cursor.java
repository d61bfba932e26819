/*
 * Implements the cursor command, which sets the mouse cursor on the graphic plane from a numeric
 * code. The single argument is evaluated as an expression, cast to int, stripped of its sign and
 * mapped onto one of the AWT cursor constants. The command fails early, setting an error, if the
 * menu has not been created yet.
 */
package unnamed;

import java.awt.Cursor;
import java.util.StringTokenizer;

class Operation_Cursor extends Operation{
  final static String name = "cursor";
  final static int numparameters = 1;
  Operation_Cursor(){Set(name,numparameters);}
  public boolean Exec( StringTokenizer tok, String cmdline){
   if (PlotGraph.m_menu == null)  {
     PlotGraph.SetError(m_name+" Error: The menu is  no set jet");
     return false;
   }
   // The cast truncates, so an expression evaluating to -3.7 becomes -3, then 3 after Math.abs,
   // which selects E_RESIZE_CURSOR.
   int ix = (int)PlotGraph.Eval( tok.nextToken());
   ix = Math.abs(ix);
   try{
     // Values outside 1..14, including 0, keep the default cursor.
     int cursor_type = Cursor.DEFAULT_CURSOR;
     if      ( ix == 1 ){ cursor_type = Cursor.CROSSHAIR_CURSOR;}
     else if ( ix == 2 ){ cursor_type = Cursor.DEFAULT_CURSOR;}
     else if ( ix == 3 ){ cursor_type = Cursor.E_RESIZE_CURSOR;}
     else if ( ix == 4 ){ cursor_type = Cursor.HAND_CURSOR;
     }
     else if ( ix == 5){ cursor_type = Cursor.MOVE_CURSOR;}
     else if ( ix == 6){cursor_type = Cursor.N_RESIZE_CURSOR; }
     else if ( ix == 7){ cursor_type = Cursor.NE_RESIZE_CURSOR;}
     else if ( ix == 8){ cursor_type = Cursor.NW_RESIZE_CURSOR;}
     else if ( ix == 9){ cursor_type = Cursor.S_RESIZE_CURSOR;}
     else if ( ix == 10){ cursor_type = Cursor.SE_RESIZE_CURSOR;}
     else if (ix == 11) cursor_type = Cursor.SW_RESIZE_CURSOR;
     else if ( ix == 12) cursor_type = Cursor.TEXT_CURSOR;
     else if ( ix == 13) cursor_type = Cursor.W_RESIZE_CURSOR;
     else if ( ix == 14) cursor_type = Cursor.WAIT_CURSOR;
     
    // Codes 2 and 0 both end up here with the default cursor.
    PlotGraph.GetGraphicPlane().setCursor(new Cursor(cursor_type));
    if ( PlotGraph.HasTopError()) return false;
    return true;
    }catch(Exception e){
     // An exception while setting the cursor is swallowed, so the result depends only on whether
     // an error was already pending.
     if (PlotGraph.HasTopError()) return false;
     return true;
    }
   
  }
}
