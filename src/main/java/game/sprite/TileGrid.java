package game.sprite;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A grid of tiles with objects placed in its cells. It paints the tiles seen through the viewport, then the objects sorted by kind, row and column.
 */
public class TileGrid implements Locatable {
  public Vector cells[][]; //2d array of objects placed in each cell, null where the cell is empty.
  public Tile tiles[]; //stores all tiles
  public int tileIds[][]; //2d array of tile ids, negative ids are not painted
  public byte tileBits[][]; //2d array holding the bits of the tile set in each cell
  int pulse, pulseDir;
  public int cursorX, cursorY;
  int extraBelow;
  int extraLeft;
  int extraRight;
  int extraAbove;
  public Viewport viewport;
  public int rows, cols; //map grid size
  public int tileHeight, tileWidth;
  public boolean cursorVisible;

  public TileGrid() {
    extraBelow = 0;
    extraAbove = 0;
    extraLeft = 0;
    extraRight = 0;
    cursorVisible = false;
    pulseDir = 1;
  }

  /**
   * Cells are indexed [row][column], so x is the column and y the row, and setSize must have run
   * first. A cell's list is created on first use.
   */
  public void addObject(Object added, int x, int y) {
    if (cells[y][x] == null) {
      cells[y][x] = new Vector();
    }
    cells[y][x].addElement(added);
  }

  /**
   * Paints inside the current clip, whose size sets the view size: tiles first, then objects and
   * the cursor in sorted order.
   */
  public synchronized void paint(Graphics g) {
    try {
      int pRegionXs = g.getClipX();
      int pRegionYs = g.getClipY();
      int pRegionWidth = g.getClipWidth();
      int pRegionHeight = g.getClipHeight();

      int viewXs, viewXf;
      int viewYs, viewYf;

      int flags = viewport.getFlags();
      // Example with tileWidth 16, column 3, offset 0 and a 176 wide clip: ending at the column
      // gives viewXf 64 and viewXs -112, and centring gives viewXs -32.
      if ((flags & 2) == 2) { //view ends at the right edge of the column
        viewXf = (viewport.getColumn() + 1) * tileWidth + viewport.getOffsetX();
        viewXs = viewXf - pRegionWidth;
      }
      else if ((flags & 0x10) == 0x10) { //view centred on the column
        viewXs = viewport.getColumn() * tileWidth + tileWidth / 2 + viewport.getOffsetX() -
            pRegionWidth / 2;
        viewXf = viewXs + pRegionWidth;
      }
      else {
        viewXs = viewport.getColumn() * tileWidth + viewport.getOffsetX();
        viewXf = viewXs + pRegionWidth;
      }
      if ((flags & 8) == 8) { //view ends at the bottom edge of the row
        viewYf = (viewport.getRow() + 1) * tileHeight + viewport.getOffsetY();
        viewYs = viewYf - pRegionHeight;
      }
      else if ((flags & 0x20) == 0x20) { //view centred on the row
        viewYs = viewport.getRow() * tileHeight + tileHeight / 2 + viewport.getOffsetY() -
            pRegionHeight / 2;
        viewYf = viewYs + pRegionHeight;
      }
      else {
        viewYs = viewport.getRow() * tileHeight + viewport.getOffsetY();
        viewYf = viewYs + pRegionHeight;
      }
      // Java's / truncates towards zero and % keeps the sign, so viewXs always equals colStart *
      // tileWidth + viewXs % tileWidth, negative views included. Example: viewXs -20 with 16 wide
      // tiles gives colStart -1 and remainder -4, and the clamp below puts column 0 at clip x +
      // 20.
      int regionXs = pRegionXs - viewXs % tileWidth;
      int regionYs = pRegionYs - viewYs % tileHeight;
      int colStart = viewXs / tileWidth;
      // viewXf is exclusive, hence the - 1. A view from 0 to 176 with 16 wide tiles covers columns
      // 0 to 10.
      int colFinish = (viewXf - 1) / tileWidth;
      int rowStart = viewYs / tileHeight;
      int rowFinish = (viewYf - 1) / tileHeight;

      //check for boundaries
      if (colStart < 0) {
        regionXs -= colStart * tileWidth;
        colStart = 0;
      }
      if (colFinish >= this.cols) {
        colFinish = this.cols - 1;
      }
      if (rowStart < 0) {
        regionYs -= rowStart * tileHeight;
        rowStart = 0;
      }
      if (rowFinish >= this.rows) {
        rowFinish = this.rows - 1;
      }
      Tile temptile;
      for (int y = rowStart, regionY = regionYs; y <= rowFinish; regionY += tileHeight, y++) {
        for (int x = colStart, regionX = regionXs; x <= colFinish;
             regionX += tileWidth, x++) {
          //draw this tile if there is one
          if (tileIds[y][x] >= 0) {
            temptile = tiles[tileIds[y][x]];
            if (temptile != null) { //draw this tile.
              g.translate(regionX, regionY);
              temptile.paint(g); //draw tile
              g.translate( -regionX, -regionY);
            }
          }
        }
      }
      // This works out to viewXs - clipX, the world pixel at the clip's origin. An object's world
      // position minus this is where it is drawn.
      int absoluteviewXs = colStart * tileWidth - regionXs;
      int absoluteviewYs = rowStart * tileHeight - regionYs;

      // The margins widen the object scan past the visible cells, so objects overhanging from
      // neighbouring cells can still paint. The constructor sets all four to zero.
      int scanXs = colStart - extraLeft;
      int scanYs = rowStart - extraAbove;
      int scanXf = colFinish + extraRight;
      int scanYf = rowFinish + extraBelow;

      //check boundaries again
      if (scanYs < 0) {
        scanYs = 0;
      }
      if (scanXs < 0) {
        scanXs = 0;
      }
      if (scanXf >= cols) {
        scanXf = cols - 1;
      }
      if (scanYf >= rows) {
        scanYf = rows - 1;
      }

      /*Sort: objects are sorted by their screen order, i use a linked list
         to record the prev and next object in an array called links,
   which has the indexes: [kind, row, column, prevlink, nextlink],
   and kind is the Drawable's kind, 0 for other objects and 2 for the cursor.
         The linked list is then used for painting the entire scene.
       */
      Vector toSort = new Vector();
      //add stuff into a array, then filter thru it.
      Vector tempVector;
      Object[] generalValues;
      for (int r = scanYs; r <= scanYf; r++) {
        for (int c = scanXs; c <= scanXf; c++) {
          try { //incase of error
            tempVector = cells[r][c];
            if (tempVector != null) {
              Enumeration se = tempVector.elements();
              while (se.hasMoreElements()) {
                Object generalf = se.nextElement();
                // Only Locatable items are collected. Anything else stored in a cell is never
                // painted.
                if (generalf instanceof Locatable) {
                  generalValues = new Object[2];
                  generalValues[0] = generalf;
                  // The cell's column and row are kept for sorting and for placing objects that do
                  // not report their own position.
                  generalValues[1] = new int[] {
                      c, r};
                  toSort.addElement(generalValues);
                }
              }
            }
          } catch (Exception e) {}
        }
      }
      // The cursor goes in as a null object, later given kind 2, and only when it lies inside the
      // scanned cells.
      if (cursorVisible) {
        if (cursorX >= scanXs && cursorX <= scanXf &&
            cursorY >= scanYs && cursorY <= scanYf) {
          generalValues = new Object[2];
          generalValues[0] = null;
          generalValues[1] = new int[] {
              cursorX, cursorY};
          toSort.addElement(generalValues);
        }
      }

      // prime the links
      int len = toSort.size();
      // Each row is kind, row, column, previous index, next index. The chain starts in insertion
      // order, with -1 and len marking its two ends.
      int[][] links = new int[len][5];
      Locatable[] sorting = new Locatable[len];
      int start = 0;
      int ind = 0;
      Object[] tempObject2;
      Enumeration se = toSort.elements();
      while (se.hasMoreElements()) {
        tempObject2 = (Object[]) se.nextElement();
        if (tempObject2[0] == null) { //cursor
          links[ind][0] = 2;
          sorting[ind] = null;
        }
        else {
          sorting[ind] = (Locatable) tempObject2[0];
          if (tempObject2[0] instanceof Drawable) {
            links[ind][0] = ( (Drawable) sorting[ind]).getKind();
          }
          else {
            links[ind][0] = 0;
          }
        }
        links[ind][1] = ( (int[]) tempObject2[1])[1]; //y
        links[ind][2] = ( (int[]) tempObject2[1])[0]; //x
        links[ind][3] = ind - 1;
        links[ind][4] = ind + 1;
        ind++;
      }

      int Pindex, Cindex;
      int prevlink, nextlink;
      boolean swap;
      // Insertion sort on the chain. Each node moves back while it is strictly lower by kind, then
      // row, then column, so equal keys keep insertion order. A move also repoints the successor's
      // previous link, so each new Cindex starts from the tail of the sorted part.
      for (Cindex = 0; Cindex < len; Cindex++) {
        Pindex = links[Cindex][3];
        nextlink = links[Cindex][4];
        while (Pindex > -1) { //not at the ends
          swap = false;
          if (links[Cindex][0] < links[Pindex][0]) { //compare the kind first
            swap = true;
          }
          else if (links[Cindex][0] == links[Pindex][0]) {
            if (links[Cindex][1] < links[Pindex][1]) {
              swap = true;
            }
            else if (links[Cindex][1] == links[Pindex][1]) {
              if (links[Cindex][2] < links[Pindex][2]) {
                swap = true;
              }
            }
          }
          if (swap) {
            //swap external
            prevlink = links[Pindex][3];
            //fix connection of prev node
            if (prevlink > -1) {
              links[prevlink][4] = Cindex;
            }
            //fix connection of next node
            if (nextlink < len) {
              links[nextlink][3] = Pindex;
            }
            //swap!
            links[Cindex][3] = prevlink; //moving node to index C backwards
            links[Pindex][4] = nextlink; //moving node to index P forwards
            //swap internal
            links[Cindex][4] = Pindex;
            links[Pindex][3] = Cindex;
            // After the swap, the node that was before this one now follows it.
            nextlink = Pindex;
            Pindex = prevlink; //continue looking for places to swap
            if (Pindex == -1) { //this node is already at start of list
              // A node reaching the front is the only way the head changes.
              start = Cindex;
            }
          }
          else { //keep on scanning for new swaps
            break;
          }
        }
      }

      //paint the links in order of the chain
      int paintX, paintY;
      Cindex = start;
      // With nothing collected, start is 0 and this loop does not run.
      while (Cindex < len) {
        if (sorting[Cindex] == null) {
          // pulse steps 0, 1, 2, 3, 2, 1, 0, once per painted frame. The ellipses grow by 2 *
          // pulse while the corner moves back by pulse, so their centre stays put.
          paintX = cursorX * tileWidth - absoluteviewXs - pulse - 2;
          paintY = cursorY * tileHeight - absoluteviewYs - pulse + 4;
          g.setColor(0xff0000);
          g.drawArc(paintX, paintY, 16 + 4 + 2 * pulse, 8 + 4 + 2 * pulse, 0, 360);
          g.drawArc(paintX + 2, paintY + 2, 16 + 2 * pulse, 8 + 2 * pulse, 0, 360);
          g.setColor(0xffffff);
          g.drawArc(paintX + 1, paintY + 1, 18 + 2 * pulse, 10 + 2 * pulse, 0, 360);
          pulse += pulseDir;
          if (pulse >= 3) {
            pulseDir = -1;
          }
          else if (pulse <= 0) {
            pulseDir = 1;
          }
          Cindex = links[Cindex][4];
          continue;
        }
        // GridLocated objects are placed by their own column and row, not the cell they were found
        // in.
        if (sorting[Cindex] instanceof GridLocated) {
          GridLocated gl = (GridLocated) sorting[Cindex];
          paintX = gl.getColumn() * tileWidth - absoluteviewXs;
          paintY = gl.getRow() * tileHeight - absoluteviewYs;
        }
        else {
          paintX = links[Cindex][2] * tileWidth - absoluteviewXs;
          paintY = links[Cindex][1] * tileHeight - absoluteviewYs;
        }
        g.translate(paintX, paintY);
        sorting[Cindex].paint(g);

        g.translate( -paintX, -paintY);

        Cindex = links[Cindex][4];
      }
    }
    catch (Exception e) {}
  }

  /**
   * An emptied cell is set back to null so paint skips it. A missing list or an out-of-grid
   * position throws inside the try, and the call does nothing.
   */
  public void removeObject(Object removed, int x, int y) {
    try {
      cells[y][x].removeElement(removed);
      if (cells[y][x].size() == 0) {
        cells[y][x] = null;
      }
    }
    catch (Exception e) {
    }
  }

  public void setTile(int x, int y, int id) {
    tileIds[y][x] = id;
    // For a negative id, tileBits keeps whatever bits the cell had before.
    if (id >= 0) {
      tileBits[y][x] = tiles[id].bits;
    }
  }

  public void setTileSize(int width, int height) {
    this.tileWidth = width;
    this.tileHeight = height;
  }

  /**
   * Reallocates every grid array, dropping all tiles, bits and placed objects.
   */
  public void setSize(int cols, int rows) {
    this.cols = cols;
    this.rows = rows;
    tileIds = new int[rows][cols];
    tileBits = new byte[rows][cols];
    cells = new Vector[rows][cols];
  }
}
