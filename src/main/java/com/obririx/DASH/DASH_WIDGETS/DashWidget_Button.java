/*
 * Button built as a parent widget whose only children are an optional background image and an
 * optional text label, both laid out inside the button by the alignment flags. A touch press
 * highlights it; a release while still pressed reports DWD_BUTTON_PRESSED with the button's uid to
 * the listener; a drag beyond the dead zone cancels the press silently. Cursor select reports a
 * press at once. The highlighted state shrinks drawing slightly and, when built with two image
 * ids, swaps the background image. addChild and clearChildren are disabled, so the children set up
 * by the constructors stay fixed.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.DashFont;
import com.obririx.DASH.DashImage;
import com.obririx.DASH.DashResourceProvider;
import com.obririx.DASH.Graphics;
import com.obririx.DASH.Vector2D;

import java.util.Vector;

public class DashWidget_Button extends DashWidget_Parent 
{
    // consts /////////////////////////////////////////////////////////////////////////////////////
    
    public static final int eEBS_NORMAL = 0;
    public static final int eEBS_HIGHLIGHTED = 1;
    /**
     * Evaluates to 2 and sizes the per-state image table.
     */
    public static final int eEBS_COUNT = (eEBS_HIGHLIGHTED-eEBS_NORMAL) + 1 ;
    
    /**
     * Stays null unless the two-image constructor is used; it is indexed by button state.
     */
    private int[] m_stateImages;
    public int m_resID;
    private int m_btnState;
    
    protected DashWidget_EventListener m_pListener;
    
    private long     m_align;
    
    /**
     * Static and not final, so changing it affects every button; drag distance in pixels along
     * either axis that cancels a press.
     */
    public static int DRAG_MOVE_DEADZONE = 20;
    
    // members ////////////////////////////////////////////////////////////////////////////////////
    protected DashWidget_Image m_dwBG;
    
    protected DashWidget_StaticText m_dwLabel;
    
    // accumulated drag amount while the button is pressed
    protected Vector2D m_dragged;
    
    protected Vector<ButtonItems> m_addedItems;
    
    /**
     * True between a press and either a release or a drag cancel.
     */
    protected boolean m_btnPressed;        // has the button been pressed
    
    // c-tor/d-tor /////////////////////////////////////////////////////////////////////////////////
    public DashWidget_Button( int _id, Vector2D _pos, Vector2D _size, int align, int resID, int resFrame, String label, DashFont fnt, DashWidget_EventListener listener )
    {
        // The first constructor leaves m_btnState at its default 0, which is eEBS_NORMAL.
        super(_id, _pos, _size);
        
        m_stateImages = null;
        
        m_resID = resID;
        
        m_pListener = listener;
        
        m_align = align;
        
        Vector2D pos;
        
        // now create image widget if anything specified
        DashImage img = DashResourceProvider.getImage( resID );
        
        // With no image for resID, the button keeps its given size and has no background child.
        if ( img != null )
        {
            // create image using size as initial size of button
            pos = new Vector2D();
            m_dwBG = new DashWidget_Image( -1, pos, resID, resFrame );
            
            // Grows the button to at least the image size; this mutates the caller's _size object,
            // which the base class stores by reference.
            if ( size.x < m_dwBG.getDX() ) size.x = m_dwBG.getDX();
            if ( size.y < m_dwBG.getDY() ) size.y = m_dwBG.getDY();
            
            // set position of bg based on alignment
            if ( size.x > m_dwBG.getDX() )
            {
                // Horizontal placement, e.g. button 100 wide and image 60: HCENTER gives 20, RIGHT
                // gives 40, and neither leaves 0. HCENTER wins if both bits are set.
                if ( ( align & Graphics.HCENTER ) != 0 ) pos.x = ( size.x - m_dwBG.getDX() )/2;
                else if ( ( align & Graphics.RIGHT ) != 0 ) pos.x = size.x - m_dwBG.getDX();
            }
            
            if ( size.y > m_dwBG.getDY() )
            {
                // Vertical placement follows the same rule with VCENTER taking precedence over
                // BOTTOM.
                if ( ( align & Graphics.VCENTER ) != 0 ) pos.y = ( size.y - m_dwBG.getDY() )/2;
                else if ( ( align & Graphics.BOTTOM ) != 0 ) pos.y = size.y - m_dwBG.getDY();
            }
            
            m_dwBG.setPos( pos );
            
            // Calls the parent's addChild directly because this class's own addChild ignores its
            // argument.
            super.addChild( m_dwBG );
        }
        
        // label
        if ( fnt != null && !"".equals( label ) )
        {
            // create static text using size of image as initial size
            pos = new Vector2D();
            
            // The label gets the button width after any growth from the image.
            m_dwLabel = new DashWidget_StaticText( -1, pos, size.x, fnt, label );
            
            // set position of label based on alignment
            if ( size.x > m_dwLabel.getDX() )
            {
                if ( (align & Graphics.HCENTER) != 0 ) pos.x = (size.x - m_dwLabel.getDX())/2;
                else if ( (align & Graphics.RIGHT) != 0 ) pos.x = size.x - m_dwLabel.getDX();
            }
            
            if ( size.y > m_dwLabel.getDY() )
            {
                if ( (align & Graphics.VCENTER) != 0 ) pos.y = (size.y - m_dwLabel.getDY())/2;
                else if ( (align & Graphics.BOTTOM) != 0 ) pos.y = size.y - m_dwLabel.getDY();
            }
            
            
            // Label offsets are applied only on axes where the button is larger than the label, so
            // they are never negative.
            m_dwLabel.setPos( pos );
            super.addChild( m_dwLabel );
            
        }
        
        // Drag accumulation and the pressed flag start cleared.
        m_dragged = new Vector2D();
        m_btnPressed = false;
    }
    
    /**
     * Same layout as the first constructor, but also records a normal and a highlighted image id
     * so setState can swap the background.
     */
    public DashWidget_Button( int _id, Vector2D _pos, Vector2D _size, long align, int resID, int highlightedResID, int resFrame, String label, DashFont fnt, DashWidget_EventListener listener)
    {
        super(_id, _pos, _size);
        
        m_resID = resID;
        m_stateImages = new int[eEBS_COUNT ];
        m_stateImages[eEBS_NORMAL] = resID;
        m_stateImages[eEBS_HIGHLIGHTED] = highlightedResID;
        // Starts in the normal state to match the normal image shown.
        m_btnState = eEBS_NORMAL;
        
        m_pListener = listener;

        m_align = align;
        
        Vector2D pos;
        
        // now create image widget if anything specified
        DashImage img = DashResourceProvider.getImage( resID );
        
        if ( img != null )
        {
            // create image using size as initial size of button
            pos = new Vector2D();
            // The background starts with the normal image, since resID is also the eEBS_NORMAL
            // entry.
            m_dwBG = new DashWidget_Image( -1, pos, resID, resFrame );
            
            if ( size.x < m_dwBG.getDX() ) size.x = m_dwBG.getDX();
            if ( size.y < m_dwBG.getDY() ) size.y = m_dwBG.getDY();
            
            // set position of bg based on alignment
            if ( size.x > m_dwBG.getDX() )
            {
                if ( ( align & Graphics.HCENTER ) != 0 ) pos.x = ( size.x - m_dwBG.getDX() )/2;
                else if ( ( align & Graphics.RIGHT ) != 0 ) pos.x = size.x - m_dwBG.getDX();
            }
            
            if ( size.y > m_dwBG.getDY() )
            {
                if ( ( align & Graphics.VCENTER ) != 0  ) pos.y = ( size.y - m_dwBG.getDY() )/2;
                else if ( ( align & Graphics.BOTTOM ) != 0  ) pos.y = size.y - m_dwBG.getDY();
            }
            
            m_dwBG.setPos( pos );
            super.addChild( m_dwBG );
        }
        
        // label
        if ( fnt != null && !"".equals( label ) )
        {
            // create static text using size of image as initial size
            pos = new Vector2D();
            m_dwLabel = new DashWidget_StaticText( -1, pos, size.x, fnt, label );
            
            // set position of label based on alignment
            if ( size.x > m_dwLabel.getDX() )
            {
                if ( (align & Graphics.HCENTER) != 0 ) pos.x = (size.x - m_dwLabel.getDX())/2;
                else if ( (align & Graphics.RIGHT) != 0 ) pos.x = size.x - m_dwLabel.getDX();
            }
            
            if ( size.y > m_dwLabel.getDY() )
            {
                if ( (align & Graphics.VCENTER) != 0 ) pos.y = (size.y - m_dwLabel.getDY())/2;
                else if ( (align & Graphics.BOTTOM) != 0 ) pos.y = size.y - m_dwLabel.getDY();
            }
            
            m_dwLabel.setPos( pos );
            
            super.addChild( m_dwLabel );
        }
        
        
        m_dragged = new Vector2D();
        m_btnPressed = false;
        
    }
    
    /**
     * Has no state images and no frame argument, so highlighting never swaps the background here.
     */
    public DashWidget_Button( int _id, Vector2D _pos, Vector2D _size, long align, int resID, String label, DashFont fnt, DashWidget_EventListener listener )
    {
        super(_id, _pos, _size);
        
        m_resID = resID;
        
        m_pListener = listener;
        
        m_align = align;
        
        Vector2D pos;
        
        // now create image widget if anything specified
        DashImage img = DashResourceProvider.getImage( resID );
        
        if ( img != null )
        {
            // create image using size as initial size of button
            pos = new Vector2D();
            m_dwBG = new DashWidget_Image( -1, pos, resID );
            
            if ( size.x < m_dwBG.getDX() ) size.x = m_dwBG.getDX();
            if ( size.y < m_dwBG.getDY() ) size.y = m_dwBG.getDY();
            
            // set position of bg based on alignment
            if ( size.x > m_dwBG.getDX() )
            {
                if ( ( align & Graphics.HCENTER ) != 0 ) pos.x = ( size.x - m_dwBG.getDX() )/2;
                else if ( ( align & Graphics.RIGHT ) != 0 ) pos.x = size.x - m_dwBG.getDX();
            }
            
            if ( size.y > m_dwBG.getDY() )
            {
                if ( ( align & Graphics.VCENTER ) != 0 ) pos.y = ( size.y - m_dwBG.getDY() )/2;
                else if ( ( align & Graphics.BOTTOM ) != 0 ) pos.y = size.y - m_dwBG.getDY();
            }
            
            m_dwBG.setPos( pos );
            
            super.addChild( m_dwBG );
        }
        
        // label
        if ( fnt != null && !"".equals( label ) )
        {
            // create static text using size of image as initial size
            pos = new Vector2D();
            
            m_dwLabel = new DashWidget_StaticText( -1, pos, size.x, fnt, label );
            
            // set position of label based on alignment
            if ( (align & Graphics.HCENTER) != 0 ) pos.x = (size.x - m_dwLabel.getDX())/2;
            else if ( (align & Graphics.RIGHT) != 0 ) pos.x = size.x - m_dwLabel.getDX();
            
            // Unlike the other constructors, no size guard applies, so a label larger than the
            // button gets a negative offset; e.g. height 20, label 30 and VCENTER gives -5.
            if ( (align & Graphics.VCENTER) != 0 ) pos.y = (size.y - m_dwLabel.getDY())/2;
            else if ( (align & Graphics.BOTTOM) != 0 ) pos.y = size.y - m_dwLabel.getDY();
            
            m_dwLabel.setPos( pos );
            // The label also receives the alignment bits, narrowed to int.
            m_dwLabel.setAlign((int)align);
            super.addChild( m_dwLabel );
            
        }
        
        m_dragged = new Vector2D();
        m_btnPressed = false;
    }
    
    
    // functions ///////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void addChild( DashWidget widget )
    {
        // Ignores outside additions so the button's children stay the background and label only.
        return;
    }
    
    /**
     * Also disabled, so the background and label cannot be cleared.
     */
    @Override
    public void clearChildren()
    {
        return;
    }
    
    /**
     * Returns true only when a press or release changes the pressed state; cursor select and drag
     * cancels return false.
     */
    @Override
    public boolean HandleEvent( DashWidgetDefines.eDWD_Events evt, int uidFrom, int[] params )
    {	
        boolean state_changed = false;
        
        // Hidden or inactive buttons ignore every event.
        if ( (active == true) && (visible == true) )
        {
            // Reports a press immediately, without touching the highlight or pressed state.
            if ( evt == DashWidgetDefines.eDWD_Events.DWD_CURSOR_SELECT )
            {
                // force keypress button result
                if ( m_pListener != null )
                {
                    m_pListener.HandleEvent( DashWidgetDefines.eDWD_Events.DWD_BUTTON_PRESSED, uid, null );
                }
            }
            
            if ( evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_PRESS )
            {
                // Each press resets the drag total; a second press while already pressed changes
                // nothing else.
                m_dragged.y = m_dragged.x = 0;
                
                // button must not have already been pressed
                if ( m_btnPressed == false )
                {
                    setState( eEBS_HIGHLIGHTED );
                    
                    m_btnPressed = true;
                    
                    state_changed = true;
                }
            }
            else if ( evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_RELEASE )
            {
                m_dragged.y = m_dragged.x = 0;
                
                // if button is pressed when release is detected
                if ( m_btnPressed == true )
                {
                    // Reaching here means no drag cancelled the press, so the release counts as a
                    // click.
                    setState( eEBS_NORMAL );
                    m_btnPressed = false;
                    
                    if ( m_pListener != null )
                    {
                        m_pListener.HandleEvent( DashWidgetDefines.eDWD_Events.DWD_BUTTON_PRESSED, uid, null );
                    }
                    
                    state_changed = true;
                }
            }
            else if ( evt == DashWidgetDefines.eDWD_Events.DWD_TOUCH_DRAG )
            {
                // params must hold dx then dy. Totals add up, so with a 20 dead zone the drags
                // (8,0), (8,3), (5,0) reach x 21 on the third and cancel, and the later release
                // reports nothing.
                if ( m_btnPressed == true )
                {
                    // accumulate drag amounts
                    m_dragged.x += params[0]; m_dragged.y += params[1];
                    
                    // check if dragged far enough
                    if ( Math.abs( m_dragged.x ) >= DRAG_MOVE_DEADZONE || 
                         Math.abs( m_dragged.y ) >= DRAG_MOVE_DEADZONE )
                    {
                        setState( eEBS_NORMAL );
                        m_btnPressed = false;
                    }
                }
            }
        }
        
        return state_changed;
    }
    
    // METHOD already implemented by DashWidget_Parent
    @Override
    public void Draw(Graphics g, int xOffset, int yOffset) 
    {
        if ( visible == true )
        {
            // Saves the current scale so it can be restored after drawing the children.
            float scale = g.getScaleX();
            
            // Highlighted buttons draw at 99% of the current scale as a pressed cue; the same
            // condition restores it afterwards.
            if ( m_btnState == DashWidget_Button.eEBS_HIGHLIGHTED  ) 
            	g.setScale( scale * 0.99f );
            
            super.Draw( g, xOffset, yOffset );
            
            if ( m_btnState == DashWidget_Button.eEBS_HIGHLIGHTED  ) 
            	g.setScale( scale );
        }
    }
    
    // accessors ///////////////////////////////////////////////////////////////////////////////////
    public void setState( int state )
    {
        // When state images exist, state must be 0 or 1, or the table index fails. The image is
        // swapped only if both a table and a background exist.
        m_btnState = state;
        
        if ( m_stateImages != null && m_dwBG != null )
        {
            m_dwBG.setImage( m_stateImages[state] , -1 );
        }
    }
    
    public int getState()
    {
        return m_btnState;
    }
    
    public void setText( String str )
    {
        // Does nothing for a button created without a label.
        if ( m_dwLabel != null )
        {
            m_dwLabel.setText( str );
        }
    }
    
    public void setListener( DashWidget_EventListener listener )
    {
        // Replaces the receiver of later press notifications; null silences them.
        m_pListener = listener;
    }
}
