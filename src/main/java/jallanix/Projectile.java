/*
 * Moves one projectile in one of three modes that share position, speed and field-size fields.
 * initTrajectory followed by repeated updatePosition moves an aimed shot in a straight line, using
 * positions scaled by 100 for diagonals. launchBomb followed by moveBomb drives states 4 to 6,
 * which steer toward a target X while rising or dipping. launch followed by updateLaunch only
 * counts shotY down and spreads two X values. finished marks a shot at its target or a bomb at its
 * end condition; state 0 marks an aimed shot that left the field.
 */
package jallanix;

public class Projectile
{
   /**
    * 0 stops updatePosition from moving the shot; launchBomb sets 4, 5 or 6 (kind + 3); other
    * values are trajectory types that pick the hit box.
    */
   public int state;
   public int speed;
   public int frameIndex;
   public int baseFrame;
   public int posX;
   public int posY;
   public   int fieldWidth;
   public int fieldHeight;  
   public   boolean finished;   
   private int originX;   
   private int originY;   
   private int targetX;    
   private int targetY;
   public int direction;
   public int hitWidth;
   public int hitHeight;

   /**
    * Position times 100, so diagonal steps can keep fractions of a pixel between calls.
    */
   int fixedX;
   int fixedY;
   /**
    * Per-axis share of each speed unit as a percentage, from lookupScale.
    */
   int slopeX;
   int slopeY;
   public boolean launched;
   public int motionType;
   public int shotX;
   public int shotY;
   public int shotStep;
   public int leftShotX;
   public int rightShotX;
   /**
    * For states other than 6, moveBomb treats it as a Y line and finishes the bomb once posY is
    * above it; for state 6 it is a countdown reduced by speed.
    */
   public int timeLeft;
   /**
    * A third of it (6 by default) offsets the starting Y of a state 6 bomb.
    */
   public int spread;
   /**
    * moveBomb moves the bomb only while this is positive, and lowers it by one on every call.
    */
   public int lifetime;

  public Projectile()
  {
    this.finished = false;
    
    this.originX = 0;
    this.originY = 0;
    this.targetX = 0;
    this.targetY = 0;
    this.state = 1;
    this.speed = 0;
    this.posX = 0;
    this.posY = 0;
    this.fieldWidth = 176;
    this.fieldHeight = 208;
    this.timeLeft = 9;
    this.spread = 20;
    this.lifetime = 0;
  }

  /**
   * Stores the launch parameters for updateLaunch. For motion type 2, leftShotX and rightShotX
   * both start at shotX. Any hit box set earlier is replaced by 4 by 18.
   */
  public void launch(int motionType, int shotX, int shotY, int shotStep)
  {
    this.shotX = shotX;
    this.shotY = shotY;
    this.shotStep = shotStep;
    this.motionType = motionType;
    this.launched = true;
    this.hitWidth = 4;
    this.hitHeight = 18;
    if (this.motionType == 2)
    {
      this.leftShotX = shotX;
      this.rightShotX = shotX;
    }
  }

  /**
   * Kinds 1, 2 and 3 become states 4, 5 and 6. Any other kind keeps the earlier speed, frame and
   * hit box and leaves posY unchanged. The state 6 offset uses direction as it stands before this
   * call, which then resets it to 0.
   */
  public void launchBomb(int startX, int targetX, int startY, int kind)
  {
    if (kind == 1) {
      this.frameIndex = 3; this.speed = 6;
      this.timeLeft = 9;
      this.hitWidth = 5;
      this.hitHeight = 20;
      this.lifetime = 50;
      this.posY = startY;
    } else if (kind == 2) {
      this.frameIndex = 4; this.speed = 4;
      this.timeLeft = 9;
      this.hitWidth = 4;
      this.hitHeight = 20;
      this.lifetime = 70;
      this.posY = startY;
    } else if (kind == 3) {
      this.frameIndex = 6; this.speed = 8;
      this.timeLeft = 150;
      this.lifetime = 80;
      this.hitWidth = 7;
      this.hitHeight = 7;
      if (targetX > startX) {
        if (this.direction == 0)
          this.posY = (startY + this.spread / 3);
        else
          this.posY = (startY - this.spread / 3);
      } else if (targetX < startX) {
        if (this.direction == 0)
          this.posY = (startY - this.spread / 3);
        else
          this.posY = (startY + this.spread / 3);
      }
      else
      {
        this.posY = startY;
      }
    }
    this.state = (kind + 3);
    this.targetX = targetX;
    this.posX = startX;
    this.originX = startX;
    this.originY = startY;
    // Ten pixels below the start; state 5 dips toward this line when launched straight down.
    this.targetY = (startY + 10);
    this.finished = false;
    this.direction = 0;
    this.baseFrame = this.frameIndex;
  }

  /**
   * Called once per frame. State 4 keeps moving even after it is finished. The horizontal steps
   * are not clamped, so a bomb can pass targetX by up to speed - 1.
   */
  public void moveBomb()
  {
    if (this.lifetime > 0) {
      if ((!this.finished) || (this.state == 4)) {
        if ((this.state != 4) && (this.state != 6)) {
          // State 5 drops 2 × speed and then rises speed, a net descent. For a straight drop at
          // speed 4 from y 100 it goes 104, then 108, where it passes targetY 110. targetY is then
          // reset so it only rises: 104, 100 and so on.
          if (this.state == 5) {
            if ((this.originX < this.targetX) && (this.posX < this.targetX))
            {
              this.posX += this.speed;
              this.posY += 2 * this.speed;
            } else if ((this.originX > this.targetX) && (this.posX > this.targetX))
            {
              this.posX -= this.speed;
              this.posY += 2 * this.speed;
            } else if ((this.originX == this.targetX) && (this.originY < this.targetY))
            {
              this.posY += 2 * this.speed;
              if (this.posY >= this.targetY)
                this.targetY = this.originY;
            }
          }
        } else if ((this.originX < this.targetX) && (this.posX < this.targetX))
        {
          this.posX += this.speed;
        } else if ((this.originX > this.targetX) && (this.posX > this.targetX))
        {
          this.posX -= this.speed;
        }

        // States 4 and 6 rise by speed after their horizontal step; state 5 rises only once it has
        // reached its target.
        this.posY -= this.speed;
      }
    }
    // State 6 with the default 150 and speed 8 finishes on the 19th call, when the countdown
    // reaches -2.
    if (this.state != 6)
    {
      if (this.posY < this.timeLeft) {
        this.finished = true;
      }
    }
    else if (this.timeLeft <= -100) {
      this.finished = true;
    } else {
      this.timeLeft -= this.speed;
      if (this.timeLeft <= 0) {
        this.finished = true;
      }
    }
    this.lifetime -= 1;
    // Frame 0 is shown once finished; otherwise the frame set at launch.
    if (this.finished)
      this.frameIndex = 0;
    else
      this.frameIndex = this.baseFrame;
  }

  /**
   * Start and target must differ, or the slope division throws ArithmeticException. Each slope is
   * that axis's share of the squared distance in per mille, turned into a rough percentage. For
   * example, from (0, 0) to (30, 40) the shares are 360 and 640, which give slopes of 55 and 75.
   */
  public void initTrajectory(int fromX, int fromY, int toX, int toY, int type, int speed)
  {
    this.originX = fromX;
    this.originY = fromY;
    this.targetX = toX;
    this.targetY = toY;
    this.state = type;
    this.speed = speed;
    this.posX = fromX;
    this.posY = fromY;
    this.fixedX = (fromX * 100);
    this.fixedY = (fromY * 100);
    this.slopeX = ((this.targetX - this.originX) * (this.targetX - this.originX) * 1000 / ((this.targetY - this.originY) * (this.targetY - this.originY) + (this.targetX - this.originX) * (this.targetX - this.originX)));

    this.slopeY = ((this.targetY - this.originY) * (this.targetY - this.originY) * 1000 / ((this.targetY - this.originY) * (this.targetY - this.originY) + (this.targetX - this.originX) * (this.targetX - this.originX)));

    this.slopeX = lookupScale(this.slopeX);
    this.slopeY = lookupScale(this.slopeY);
    this.finished = false;
    switch (this.state)
    {
    case 1:
      this.hitWidth = 5;
      this.hitHeight = 5;
      break;
    case 2:
      this.hitWidth = 8;
      this.hitHeight = 8;
      break;
    case 3:
      this.hitWidth = 5; this.hitHeight = 13; break;
    case 7:
      this.hitWidth = 14; this.hitHeight = 8; break;
    case 8:
      this.hitWidth = 16; this.hitHeight = 9; break;
    // Unlisted types get an empty 0 by 0 hit box.
    default:
      this.hitWidth = 0; this.hitHeight = 0; break;
    }
  }

  public void updatePosition()
  {
    if (this.state != 0) {
      // Horizontal and vertical shots move posX or posY directly by speed and leave the fixed
      // values untouched.
      if (this.originX == this.targetX)
      {
        if (this.originY > this.targetY)
          this.posY -= this.speed;
        else
          this.posY += this.speed;
      }
      else if (this.originY == this.targetY)
      {
        if (this.originX > this.targetX)
          this.posX -= this.speed;
        else
          this.posX += this.speed;
      }
      else
      {
        if (this.originX > this.targetX)
          this.fixedX -= this.speed * this.slopeX;
        else
          this.fixedX += this.speed * this.slopeX;
        if (this.originY > this.targetY)
          this.fixedY -= this.speed * this.slopeY;
        else
          this.fixedY += this.speed * this.slopeY;
        // With slopes 55 and 75 at speed 2, each call moves 1.1 and 1.5 pixels, kept exactly in
        // the fixed values.
        this.posX = (this.fixedX / 100);
        this.posY = (this.fixedY / 100);
      }
    }

    // Past these margins the shot stops moving, but the target checks below still run.
    if ((this.posX < -20) || (this.posX > this.fieldWidth + 15)) this.state = 0;
    if ((this.posY < -20) || (this.posY > this.fieldHeight + 15)) { this.state = 0;
    }
    // Arrival is judged on Y, or on X when start and target share a Y; passing the target also
    // counts.
    if (this.originY < this.targetY)
    {
      if (this.posY >= this.targetY) this.finished = true;
    } else if (this.originY > this.targetY)
    {
      if (this.posY <= this.targetY) this.finished = true; 
    } else {
      if (this.originX < this.targetX)
      {
        if (this.posX >= this.targetX) this.finished = true; 
      } else
        if ((this.originX > this.targetX) && (this.posX <= this.targetX)) this.finished = true;
    }
  }

  /**
   * While shotY is positive it drops by 2·shotStep per call. Once it is at or below zero it is
   * pinned at -300. For example, 10 with shotStep 3 becomes 4, then -2, then -300.
   */
  public void updateLaunch()
  {
    // Only motion types 1 to 3 move, and only after launch has set launched; types 1 and 3 behave
    // alike.
    if ((this.motionType == 1) || (this.motionType == 3)) {
      if (this.launched)
      {
        if (this.shotY > 0)
          this.shotY -= this.shotStep * 2;
        else
          this.shotY = -300;
      }
    } else if ((this.motionType == 2) && 
      (this.launched))
    {
      if (this.shotY > 0) {
        this.shotY -= this.shotStep * 2;
        // This uses integer division, so a shotStep below 3 leaves leftShotX and rightShotX
        // unchanged.
        this.leftShotX -= this.shotStep / 3;
        this.rightShotX += this.shotStep / 3;
      } else {
        this.shotY = -300;
      }
    }
  }

  // Approximates the square root of a per-mille ratio as a percentage, keeping the sign.
  private int lookupScale(int ratio)
  {
    // i records the sign so the bands can work on the magnitude.
    int i = ratio >= 0 ? 1 : 0;
    if (i == 0) ratio = -ratio;
    int j;
    // Each threshold is the square of its result divided by ten, so 500 gives 70 (70² / 10 = 490).
    // Ratios at or below 22, including 0, give 10, but updatePosition moves horizontal and
    // vertical shots without the slopes.
    if (ratio == 1000)
      j = 100;
    else if (ratio > 902)
      j = 95;
    else if (ratio > 810)
      j = 90;
    else if (ratio > 722)
      j = 85;
    else if (ratio > 640)
      j = 80;
    else if (ratio > 562)
      j = 75;
    else if (ratio > 490)
      j = 70;
    else if (ratio > 422)
      j = 65;
    else if (ratio > 360)
      j = 60;
    else if (ratio > 302)
      j = 55;
    else if (ratio > 250)
      j = 50;
    else if (ratio > 202)
      j = 45;
    else if (ratio > 160)
      j = 40;
    else if (ratio > 122)
      j = 35;
    else if (ratio > 90)
      j = 30;
    else if (ratio > 62)
      j = 25;
    else if (ratio > 40) {
      j = 20;
    }
    else if (ratio > 22)
      j = 15;
    else
      j = 10;

    return i != 0 ? j : -j;
  }
}
