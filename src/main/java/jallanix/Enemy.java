/*
 * Models one enemy whose kind fixes its box size, health, speed, score and movement pattern.
 * configure fills these from a per-kind table and resets the counters. update, called once per
 * frame, runs the movement routine chosen by behavior, or applyDrift while stunTimer is nonzero.
 * posX and posY mark the centre of a widthSize by heightSize box inside a 176 by 208 field, and
 * kind 0 marks an inactive enemy, which most routines set once it leaves the field. checkHit tests
 * a shot box against that box and subtracts damage from health.
 */
package jallanix;

public class Enemy
{
  /**
   * Full width and height of the enemy's box; posX and posY are its centre, so every edge test
   * uses half of each.
   */
  public   int widthSize;
  public   int heightSize;
  public   int posX;
  public   int posY;
  /**
   * Zero means inactive: update skips the enemy and checkHit reports no hit.
   */
  public   int kind;
  public   int behavior;
  public   int health;
  /**
   * Copy of kind taken at the end of configure, so it is still available after a routine clears
   * kind to 0.
   */
  public   int initialKind;
  public int speed;
  /**
   * Meaning depends on the routine: kind 1 uses 0, 1 and 2 for moving right, straight down and
   * left; kind 2 cycles it from 0 to 6; kind 11 uses it as the Y value where rising stops;
   * checkHit sets 0 or 1 for kinds above 2.
   */
  public   int phase;
  public  int stage;
  public  int points;
  /**
   * Entry X; routines compare it with half the field width to choose which mirror image of their
   * path to follow.
   */
  public int startX;
  public int frameCount;
  public int frameTimer;
   public int fieldWidth;
   public int fieldHeight;  
    public int hitCounter;
   /**
    * While nonzero, update calls applyDrift instead of the behavior routine.
    */
   public int stunTimer;
  /**
   * When true, update only resets frameCount and returns.
   */
  public boolean paused;
  
  public Enemy()
  { this.fieldWidth = 176;
      this.fieldHeight =208;    
    this.hitCounter = 0;
    this.stage = 2;
    this.kind = 0;
    this.behavior = 0;
    this.frameCount = 0;
    this.health = 0;
    this.speed = 0;
    this.stunTimer = 0;
  }

  /**
   * Sets the kind's stats from a fixed table, then places the enemy and clears its timers. The
   * behavior argument is used as given for kinds -1, 9 and 10, checked against a range for kinds
   * 1, 2 and 6, and ignored for the rest. The phase argument is used only by kinds 2 and 11.
   */
  public void configure(int kind, int behavior, int x, int y, int phase)
  {
    this.kind = kind;
    switch (this.kind)
    {
    case -1:
      this.widthSize = 8; this.heightSize = 20;
      this.health = 15;
      this.speed = 3;
      this.phase = 1;
      this.points = 0;
      this.behavior = behavior;
      break;
    case 1:
      this.widthSize = 20; this.heightSize = 28;
      this.health = 4;
      this.speed = 4;
      this.phase = 1;
      this.points = 100;
      // A value outside the kind's range falls back to the first one, so configure(1, 5, ...) runs
      // behavior 1.
      if ((behavior >= 1) && (behavior <= 3))
        this.behavior = behavior;
      else
        this.behavior = 1;
      break;
    case 2:
      this.widthSize = 26; this.heightSize = 24;
      this.health = 4;
      this.speed = 3;
      this.phase = phase;
      this.points = 200;
      if ((behavior >= 4) && (behavior <= 6))
        this.behavior = behavior;
      else
        this.behavior = 4;
      break;
    case 3:
      this.widthSize = 25; this.heightSize = 17;
      this.health = 10;
      this.speed = 2;
      this.phase = 0;
      this.points = 350;
      this.behavior = 7;
      break;
    case 4:
      this.widthSize = 31; this.heightSize = 24;
      this.health = 18;
      this.speed = 2;
      this.points = 400;
      this.phase = 0;
      this.behavior = 8;
      break;
    case 5:
      this.widthSize = 38; this.heightSize = 36;
      this.health = 30;
      this.speed = 1;
      this.phase = 0;
      this.points = 600;
      this.behavior = 9;
      break;
    case 6:
      this.widthSize = 36; this.heightSize = 43;
      this.health = 70;
      this.speed = 1;
      this.phase = 0;
      this.points = 800;
      if ((behavior >= 10) && (behavior <= 11))
        this.behavior = behavior;
      else
        this.behavior = 10;
      break;
    case 7:
      this.widthSize = 84; this.heightSize = 33;
      this.health = 350;
      this.speed = 1;
      this.phase = 0;
      this.points = 1200;
      this.behavior = 12;
      break;
    case 8:
      this.widthSize = 94; this.heightSize = 32;
      this.health = 400;
      this.speed = 1;
      this.phase = 0;
      this.points = 1500;
      this.behavior = 13;
      break;
    case 9:
      this.widthSize = 81; this.heightSize = 49;
      this.health = 2000;
      this.speed = -1;
      this.phase = 0;
      this.points = 50000;
      this.behavior = behavior;
      break;
    case 10:
      this.widthSize = 54; this.heightSize = 75;
      this.health = 2400;
      this.speed = -1;
      this.phase = 0;
      this.points = 70000;
      this.behavior = behavior;
      break;
    case 11:
      this.widthSize = 17; this.heightSize = 13;
      this.health = 10;
      this.speed = 6;
      // For kind 11, phase is the Y value at which fadeBehavior stops rising.
      this.phase = phase;
      this.points = 0;
      this.behavior = 14;
      break;
    // An unknown kind keeps whatever widthSize and heightSize it had before; with health 0, update
    // then skips it.
    default:
      this.health = 0;
      this.speed = 0;
      this.phase = 0;
      this.behavior = 0;
      this.points = 0;
    }

    // Runs for every kind, so a reused Enemy restarts with fresh counters and no stun.
    this.startX = x;
    this.posX = x;
    this.posY = y;
    this.frameCount = 0;
    this.frameTimer = 0;
    this.paused = false;
    this.stunTimer = 0;
    this.hitCounter = 0;
    this.initialKind = this.kind;
  }

  public void update()
  {
    // Only health of exactly 0 stops here; negative health still takes one step and is then moved
    // below the field.
    if ((this.kind == 0) || (this.health == 0) || (this.paused))
    {
      this.frameCount = 0;
      return;
    }
    // A behavior of 0 or above 14 matches no case, so the enemy stays put while frameCount still
    // advances.
    if (this.stunTimer == 0)
      switch (this.behavior)
      {
      case 1:
        patrolBehavior(); break;
      case 2:
        fallBehavior(); break;
      case 3:
        jumpBehavior(); break;
      case 4:
        swingBehavior(); break;
      case 5:
        sineBehavior(); break;
      case 6:
        chaseBehavior(); break;
      case 7:
        floatBehavior(); break;
      case 8:
        dodgeBehavior(); break;
      case 9:
        bounceBehavior(); break;
      case 10:
        wanderBehavior(); break;
      case 11:
        dropBehavior(); break;
      case 12:
        hideBehavior(); break;
      case 13:
        rollBehavior(); break;
      case 14:
        fadeBehavior();
      }
    else
      applyDrift();
    this.frameCount += 1;
    if ((this.kind == 0) || (this.health < 0))
    {
      // 3 × fieldHeight is 624 in the default field, far below the visible area.
      this.posY = (this.fieldHeight * 3);
    }
  }

  /**
   * Kind 1 only. It falls straight until it passes 3/5 of the field height (124 by default), then
   * heads toward its own entry side: diagonally while inside the inner half of the width, then
   * horizontally at double speed.
   */
  private void patrolBehavior()
  {
    if (this.kind == 1)
    {
      if (this.posY > this.fieldHeight * 3 / 5)
      {
        if (this.startX < this.fieldWidth / 2)
        {
          if (this.posX > this.fieldWidth / 4)
          {
            this.posX -= this.speed;
            this.posY += this.speed;
          } else {
            this.posX -= this.speed * 2;
          }
          this.phase = 2;
        }
        else
        {
          if (this.posX < this.fieldWidth * 3 / 4)
          {
            this.posX += this.speed;
            this.posY += this.speed;
          } else {
            this.posX += this.speed * 2;
          }
          this.phase = 0;
        }
        // Added on top of the diagonal's step, so the diagonal descends 2 × speed per call and the
        // horizontal dash descends speed.
        this.posY += this.speed;
      }
      else {
        this.phase = 1;
        this.posY += this.speed;
      }

      // Removed once half its box is past an edge; for kind 1 (20 by 28) that is posY above 222,
      // posX above 186 or posX below -10.
      if ((this.posY > this.fieldHeight + this.heightSize / 2) || (this.posX > this.fieldWidth + this.widthSize / 2) || (this.posX < -this.widthSize / 2))
      {
        this.kind = 0;
      }
    }
  }

  /**
   * Kind 1 only: falls straight down at speed and is removed past the bottom or either side.
   */
  private void fallBehavior() {
    if (this.kind == 1) {
      this.phase = 1;
      this.posY += this.speed;
      if ((this.posY > this.fieldHeight + this.heightSize / 2) || (this.posX > this.fieldWidth + this.widthSize / 2) || (this.posX < -this.widthSize / 2))
      {
        this.kind = 0;
      }
    }
  }

  /**
   * Kind 1 only. It falls straight until it is below a fifth of the field height (41 by default),
   * then drifts toward the opposite side from its entry, one speed step sideways and one down per
   * call.
   */
  private void jumpBehavior() {
    if (this.kind == 1)
    {
      if (this.posY > this.fieldHeight / 5)
      {
        if (this.startX < this.fieldWidth / 2) {
          this.phase = 0;
          this.posX += this.speed;
        } else {
          this.phase = 2;
          this.posX -= this.speed;
        }
        this.posY += this.speed;
      } else {
        this.phase = 1;
        this.posY += this.speed;
      }
      if ((this.posY > this.fieldHeight + this.heightSize / 2) || (this.posX > this.fieldWidth + this.widthSize / 2) || (this.posX < -this.widthSize / 2))
      {
        this.kind = 0;
      }
    }
  }

  private void swingBehavior() {
    // Advanced before the kind check, so it cycles 0 to 6 whatever the kind.
    this.phase += 1;
    if (this.phase > 6) this.phase = 0;
    // Descends speed + 1 per call and sways sideways by bands of height. With the default field
    // the band edges are at 26, 52, 78, 130, 156 and 182. Starting on the left it moves left, then
    // right, then left again; the half steps use speed / 2, which is 1 for speed 3.
    if (this.kind == 2)
    {
      if (this.posY < 0)
      {
        // While still above the top edge it only falls in.
        this.posY += this.speed + 1;
      }
      else if (this.posY < this.fieldHeight / 8)
      {
        if (this.startX < this.fieldWidth / 2) this.posX -= this.speed;
        else this.posX += this.speed;
        this.posY += this.speed + 1;
      }
      else if (this.posY < this.fieldHeight / 4)
      {
        if (this.startX < this.fieldWidth / 2) this.posX -= this.speed / 2;
        else this.posX += this.speed / 2;
        this.posY += this.speed + 1;
      }
      else if (this.posY < this.fieldHeight * 3 / 8)
      {
        if (this.startX < this.fieldWidth / 2) this.posX += this.speed / 2;
        else this.posX -= this.speed / 2;
        this.posY += this.speed + 1;
      }
      else if (this.posY < this.fieldHeight * 5 / 8)
      {
        if (this.startX < this.fieldWidth / 2) this.posX += this.speed;
        else this.posX -= this.speed;
        this.posY += this.speed + 1;
      }
      else if (this.posY < this.fieldHeight * 3 / 4)
      {
        if (this.startX < this.fieldWidth / 2) this.posX += this.speed / 2;
        else this.posX -= this.speed / 2;
        this.posY += this.speed + 1;
      }
      else if (this.posY < this.fieldHeight * 7 / 8)
      {
        if (this.startX < this.fieldWidth / 2) this.posX -= this.speed / 2;
        else this.posX += this.speed / 2;
        this.posY += this.speed + 1;
      }
      else
      {
        if (this.startX < this.fieldWidth / 2) this.posX -= this.speed;
        else this.posX += this.speed;
        this.posY += this.speed + 1;
      }
      // Only the bottom edge removes it; sideways drift is not checked.
      if (this.posY > this.fieldHeight + this.heightSize / 2)
        this.kind = 0;
    }
  }

  /**
   * Kind 2 only: it crosses toward the far side while climbing, with steeper climbs as it nears
   * that side. From the left the X bands end at 58 and 102; from the right they end at 117 and 73.
   */
  private void sineBehavior() {
    if (this.kind == 2)
    {
      // The animation advances on every second frame only.
      if (this.frameCount % 2 == 0) this.phase += 1;
      if (this.phase > 6) this.phase = 0;
      if (this.startX < this.fieldWidth / 2)
      {
        // While still off the left edge it slides in horizontally before climbing.
        if (this.posX < 0) { this.posX += this.speed;
        } else if (this.posX < this.fieldWidth / 3)
        {
          this.posX += this.speed * 2;
          this.posY -= this.speed;
        }
        else if (this.posX < this.fieldWidth * 7 / 12)
        {
          this.posX += this.speed;
          this.posY -= this.speed;
        }
        else
        {
          this.posX += this.speed;
          this.posY -= this.speed * 2;
        }
      }
      else if (this.posX > this.fieldWidth) { this.posX -= this.speed;
      } else if (this.posX > this.fieldWidth * 2 / 3)
      {
        this.posX -= this.speed * 2;
        this.posY -= this.speed;
      }
      else if (this.posX > this.fieldWidth * 5 / 12)
      {
        this.posX -= this.speed;
        this.posY -= this.speed;
      }
      else
      {
        this.posX -= this.speed;
        this.posY -= this.speed * 2;
      }

      // Leaves only through the top; the sides are not checked.
      if (this.posY < 0) this.kind = 0; 
    }
  }

  /**
   * Descends while curving out toward the far side and back. With the default field the Y bands
   * end at 34, 69, 104, 138 and 173. The sideways steps run +2, +1, +1, -1, -1 and -2 times speed,
   * mirrored for a right-side start.
   */
  private void chaseBehavior() {
    if (this.frameCount % 2 == 0) this.phase += 1;
    if (this.phase > 6) this.phase = 0;
    if (this.kind == 2)
    {
      if (this.startX < this.fieldWidth / 2)
      {
        // Off the left edge and above the bottom, it only slides in horizontally.
        if ((this.posX < 0) && (this.posY < this.fieldHeight)) { this.posX += this.speed;
        } else if (this.posY < this.fieldHeight / 6)
        {
          this.posX += this.speed * 2;
          this.posY += this.speed;
        }
        else if (this.posY < this.fieldHeight / 3)
        {
          this.posX += this.speed;
          this.posY += this.speed;
        }
        else if (this.posY < this.fieldHeight / 2)
        {
          this.posX += this.speed;
          this.posY += this.speed * 2;
        }
        else if (this.posY < this.fieldHeight * 2 / 3)
        {
          this.posX -= this.speed;
          this.posY += this.speed * 2;
        }
        else if (this.posY < this.fieldHeight * 5 / 6)
        {
          this.posX -= this.speed;
          this.posY += this.speed;
        }
        else
        {
          this.posX -= this.speed * 2;
          this.posY += this.speed;
        }
      }
      else if ((this.posX > this.fieldWidth) && (this.posY < this.fieldHeight)) { this.posX -= this.speed;
      } else if (this.posY < this.fieldHeight / 6)
      {
        this.posX -= this.speed * 2;
        this.posY += this.speed;
      }
      else if (this.posY < this.fieldHeight / 3)
      {
        this.posX -= this.speed;
        this.posY += this.speed;
      }
      else if (this.posY < this.fieldHeight / 2)
      {
        this.posX -= this.speed;
        this.posY += this.speed * 2;
      }
      else if (this.posY < this.fieldHeight * 2 / 3)
      {
        this.posX += this.speed;
        this.posY += this.speed * 2;
      }
      else if (this.posY < this.fieldHeight * 5 / 6)
      {
        this.posX += this.speed;
        this.posY += this.speed;
      }
      else
      {
        this.posX += this.speed * 2;
        this.posY += this.speed;
      }

      // Only the bottom edge removes it.
      if (this.posY > this.fieldHeight + this.heightSize / 2) this.kind = 0; 
    }
  }

  /**
   * Kind 3 only: falls straight at speed.
   */
  private void floatBehavior() {
    if (this.kind == 3)
    {
      this.posY += this.speed;
      // There is no left-edge test, as this routine never changes posX.
      if ((this.posY > this.fieldHeight + this.heightSize / 2) || (this.posX > this.fieldWidth + this.widthSize / 2))
      {
        this.kind = 0;
      }
    }
  }

  /**
   * Kind 4 only. It moves diagonally while outside the middle third (x below 58 or above 117), and
   * only until it is a third of the width from startX. For example, from x 10 at speed 2 it stops
   * on reaching x 58, 48 pixels lower. It is never removed here.
   */
  private void dodgeBehavior() {
    if (this.kind == 4)
    {
      if ((this.posX < this.fieldWidth / 3) || (this.posX > this.fieldWidth * 2 / 3))
      {
        if (this.startX < this.fieldWidth / 2)
        {
          if (this.posX < this.startX + this.fieldWidth / 3)
          {
            this.posX += this.speed;
            this.posY += this.speed;
          }
        }
        else if (this.posX > this.startX - this.fieldWidth / 3)
        {
          this.posX -= this.speed;
          this.posY += this.speed;
        }
      }
    }
  }

  /**
   * Kind 5 only. It descends until y 69 (a third of the height) in the outer zones (x below 58 or
   * above 132), and until y 52 in the middle. It never moves sideways or leaves here.
   */
  private void bounceBehavior()
  {
    if (this.kind == 5)
    {
      if (this.posY < this.fieldHeight / 3) {
        if ((this.posX < this.fieldWidth / 3) || (this.posX > this.fieldWidth * 3 / 4))
          this.posY += this.speed;
        else if (this.posY < this.fieldHeight / 4)
          this.posY += this.speed;
      }
    }
  }

  /**
   * Kind 6 only. It falls straight until it passes y 69, then moves diagonally toward the side
   * opposite its entry, and is removed past any edge except the top.
   */
  private void wanderBehavior() {
    if (this.kind == 6)
    {
      if (this.posY > this.fieldHeight / 3)
      {
        if (this.startX < this.fieldWidth / 2) {
          this.posX += this.speed;
        } else
          this.posX -= this.speed;
        this.posY += this.speed;
      }
      else {
        this.posY += this.speed;
      }
      if ((this.posY > this.fieldHeight + this.heightSize / 2) || (this.posX > this.fieldWidth + this.widthSize / 2) || (this.posX < -this.widthSize / 2))
      {
        this.kind = 0;
      }
    }
  }

  /**
   * Kind 6 only: falls straight and is removed past the bottom or either side.
   */
  private void dropBehavior() {
    if (this.kind == 6)
    {
      this.posY += this.speed;
      if ((this.posY > this.fieldHeight + this.heightSize / 2) || (this.posX > this.fieldWidth + this.widthSize / 2) || (this.posX < -this.widthSize / 2))
      {
        this.kind = 0;
      }
    }
  }

  /**
   * Kind 7 only. It descends and then holds: to y 69 in the left half, to y 52 in the right.
   */
  private void hideBehavior() {
    if (this.kind == 7)
    {
      if (this.posX < this.fieldWidth / 2) {
        if (this.posY < this.fieldHeight / 3) this.posY += this.speed;
      }
      else if (this.posY < this.fieldHeight / 4) this.posY += this.speed;
    }
  }

  /**
   * Kind 8 only. It moves only while outside the central band (x below 73 or above 102). It slides
   * in from off-screen, then climbs one step per call while moving two steps toward the far side.
   * It halts once inside the band.
   */
  private void rollBehavior() {
    if (this.kind == 8)
    {
      if ((this.posX < this.fieldWidth * 5 / 12) || (this.posX > this.fieldWidth * 7 / 12))
      {
        if (this.startX < this.fieldWidth / 2)
        {
          if (this.posX < 0) this.posX += this.speed;
          else {
            this.posX += this.speed * 2;
            this.posY -= this.speed;
          }
        }
        else if (this.posX > this.fieldWidth) this.posX -= this.speed;
        else
        {
          this.posX -= this.speed * 2;
          this.posY -= this.speed;
        }

        // Removal requires climbing past the top while still outside the central band.
        if (this.posY < 0) this.kind = 0; 
      }
    }
  }

  /**
   * Kind 11 rises by speed while posY is at least phase. For example, phase 50 with speed 6 from y
   * 60 gives 54, then 48, and then it stops.
   */
  private void fadeBehavior() {
    if ((this.kind == 11) && 
      (this.posY >= this.phase)) this.posY -= this.speed;
  }

  public void applyDrift()
  {
    // Pushes the enemy toward the nearer side edge at its own speed.
    if (this.posX < this.fieldWidth / 2) this.posX -= this.speed;
    else this.posX += this.speed;

    if ((this.posX > this.fieldWidth) || (this.posX < 0))
    {
      this.kind = 0;
      // Parks it far to the left (-528 by default) as well as marking it inactive.
      this.posX = (-this.fieldWidth * 3);
    }
  }

  // Tests whether a box centred at (x, y) overlaps this enemy and applies the damage on a hit.
  public boolean checkHit(int x, int y, int width, int height, int damage)
  {
    boolean hit = false;
    // Only the width is made positive; a negative height narrows the vertical test.
    if (width < 0) width = -width;
    if (this.kind != 0)
    {
      // Kinds 4, 5 and 8 need x within the combined half widths, plus one of the two Y tests
      // below.
      if ((this.kind == 4) || (this.kind == 5) || (this.kind == 8))
      {
        if ((x > this.posX - this.widthSize / 2 - width / 2) && (x < this.posX + this.widthSize / 2 + width / 2))
        {
          // First test: the boxes overlap vertically, with 2 pixels trimmed at each end, and x is
          // within 4 pixels of the enemy's centre.
          if ((y > this.posY - this.heightSize / 2 - height / 2 + 2) && (y < this.posY + this.heightSize / 2 + height / 2 - 2) && (x > this.posX - 4) && (x < this.posX + 4))
          {
            hit = true;
            if ((this.kind == -1) && (this.hitCounter == -2)) {
              if (this.kind != -1) this.hitCounter += 1;
            } else {
              this.health -= damage;
            }
          }
          else if ((y > this.posY - this.heightSize / 2 + 2) && (y < this.posY + height / 2 - 2))
          {
            // Second test: any x in range counts when y lies between the enemy's top plus 2 and
            // posY plus half the shot height minus 2.
            hit = true;
            if ((this.kind == -1) && (this.hitCounter == -2)) {
              if (this.kind != -1) this.hitCounter += 1;
            } else {
              this.health -= damage;
            }
          }
        }
      }
      else if ((x > this.posX - this.widthSize / 2 - width / 2) && (x < this.posX + this.widthSize / 2 + width / 2) && (y > this.posY - this.heightSize / 2 - height / 2 + 2) && (y < this.posY + this.heightSize / 2 + height / 2 - 2))
      {
        // Plain box overlap, trimmed by 2 pixels vertically. For a kind 1 enemy at (88, 100), size
        // 20 by 28, a 4 by 18 shot hits when x is in 77..99 and y is in 80..120.
        hit = true;
        if ((this.kind == -1) && (this.hitCounter == -2)) {
          if (this.kind != -1) this.hitCounter += 1;
        } else {
          this.health -= damage;
        }
      }
    }

    // Kinds above 2, other than 11, show phase 1 after a hit once hitCounter exceeds 3, and phase
    // 0 while it is below 3; at exactly 3 phase is left unchanged.
    if ((hit) && (this.hitCounter > 3) && (this.kind > 2) && (this.kind != 11))
      this.phase = 1;
    else if ((this.hitCounter < 3) && (this.kind > 2) && (this.kind != 11)) {
      this.phase = 0;
    }
    // The counter wraps back to 0 once it exceeds 4.
    if (this.hitCounter > 4) this.hitCounter = 0;
    return hit;
  }
}
