package com.garsaro.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Builds a random puzzle: a permutation of 1..size placed on a grid, one operator code per slot
 * between neighbours, and one result per row and column equation.
 */
public class Puzzle {
    private int size;// puzzle size
    private int slotCount;
    private int mode;

    private List<Integer> permutation;// random sequence
    private List<Integer> operators;// operator code per slot
    private List<Integer> results;// result of equation per line
    private List<Integer[]> hints;// list of hints per puzzle
    /**
     * While true, a non-exact division returns -8888 instead of rewriting the operator, so
     * checking an answer leaves the puzzle's operators unchanged.
     */
    private boolean verifying;// determine if this is verifying the solution
    /**
     * Sentinel from applyOperator meaning the operator in that slot was just replaced and the
     * equation must be recomputed.
     */
    private int invalidValue = -9999;
    // mode '1' uses only addition, any other mode picks random operators

    public Puzzle(int puzzleSize, int puzzleMode) {
        verifying = false; // solving initially, not verifying
        size = puzzleSize;
        mode = puzzleMode;

        // assign slot count based on puzzle size
        switch(size){
            case 4:
                slotCount = 4;
                break;
            case 6:
                slotCount = 7;
                break;
            case 9:
                slotCount = 12;
                break;
            case 16:
                slotCount = 24;
                break;
        }

        permutation = new ArrayList<>();// new gameboard permutation list
        operators = new ArrayList<>();
        results = new ArrayList<>();
        // generate the puzzle
        generatePermutation();// set the permutation list in memory
        generateOperators();// these must match operator order, but may be invalid and change
        computeResults();// compute/set result value for each equation
        generateHints(); // set hints based on permutation list
        // From here getPermutation returns an empty list; setPermutation must supply an
        // arrangement before isSolutionValid is called.
        permutation.clear(); // the puzzle is done, so clear memory
    }

    /**
     * The copy shares the operator, result and hint lists with otherPuzzle, so changes through
     * either show in both; permutation stays null until setPermutation.
     */
    public Puzzle(Puzzle otherPuzzle){
        size = otherPuzzle.size;
        mode = otherPuzzle.mode;
        slotCount = otherPuzzle.slotCount;
        operators = otherPuzzle.operators;
        results = otherPuzzle.results;
        hints = otherPuzzle.hints;
    }

    // evaluate 2 numbers with 1 operator
    private int evaluatePair(int num1, int opSlot, int num2){
        int res = invalidValue;
        boolean calculated = false;

        // keep trying an operator until it works (important for division)
        while(calculated == false) {
            // perform calculation based on operator type
            res = applyOperator(num1, opSlot, num2);
            // verify result is valid
            if (res != invalidValue) calculated = true;
        }
        return res;
    }

    // evaluate 3 numbers with 2 operators, order of operations is taken into account
    private int evaluateTriple(int num1, int opSlot1, int num2, int opSlot2, int num3){
        int prod1 = invalidValue;
        int prod2 = invalidValue;
        boolean complete = false;
        // The whole triple is recomputed after any failure, because a replaced operator can change
        // which pair is evaluated first.
        while(complete == false){
            // get the current operators
            int opType1 = operators.get(opSlot1);
            int opType2 = operators.get(opSlot2);
            // convert them to priority level, multiplication and division have higher priority
            int op1Priority, op2Priority;
            if (opType1 == 1 || opType1 == 2) op1Priority = 1;//addition and subtraction
            else op1Priority = 2;//multiplication and division
            if (opType2 == 1 || opType2 == 2) op2Priority = 1;//addition and subtraction
            else op2Priority = 2;//multiplication and division
            // check operator order and perform calculation
            if(op1Priority >= op2Priority) {// operator 1 is first to evaluate
                prod1 = applyOperator(num1, opSlot1, num2);// calculate operator 1
                prod2 = applyOperator(prod1, opSlot2, num3);// calculate operator 2
            } else if (op1Priority < op2Priority) {// operator 2 is first to evaluate
                prod1 = applyOperator(num2, opSlot2, num3);// calculate operator 2
                prod2 = applyOperator(num1, opSlot1, prod1);// calculate operator 1
            }
            // verify results
            if(prod1 != invalidValue && prod2 != invalidValue) complete = true;
        }
        return prod2;// triple result
    }

    // evaluate 4 numbers with 3 operators, order of operations is taken into account
    private int evaluateQuad(int num1, int opSlot1, int num2, int opSlot2, int num3, int opSlot3, int num4){
        int res = invalidValue;
        int prod1 = invalidValue;
        int prod2 = invalidValue;
        boolean complete = false;
        while(complete == false){
            // get the current operators
            int opType1 = operators.get(opSlot1);
            int opType2 = operators.get(opSlot2);
            int opType3 = operators.get(opSlot3);
            // convert them to priority level, multiplication and division have higher priority
            int op1Priority, op2Priority, op3Priority;
            if (opType1 == 1 || opType1 == 2) op1Priority = 1;//addition and subtraction
            else op1Priority = 2;//multiplication and division
            if (opType2 == 1 || opType2 == 2) op2Priority = 1;//addition and subtraction
            else op2Priority = 2;//multiplication and division
            if (opType3 == 1 || opType3 == 2) op3Priority = 1;//addition and subtraction
            else op3Priority = 2;//multiplication and division
            // check operator order and perform calculation
            List<Integer> operatorOrder = new ArrayList<>();//order in which to perform operations
            // Ties favour the left operator, so equal priorities evaluate left to right.
            if(op1Priority >= op2Priority){// priority 1 is >= priority 2
                if(op1Priority >= op3Priority) {// priority 1 is >= priority 3
                    operatorOrder.add(1);//operator 1 is first to perform
                    if(op2Priority >= op3Priority) {// priority 2 is >= priority 3
                        operatorOrder.add(2);//operator 2 is second to perform
                        operatorOrder.add(3);//operator 3 is third to perform
                    } else {
                        operatorOrder.add(3);//operator 3 is second to perform
                        operatorOrder.add(2);//operator 2 is third to perform
                    }
                } else {// priority3 > priority 1, priority 3 is highest priority
                    operatorOrder.add(3);//operator 3 is first to perform
                    operatorOrder.add(1);//operator 1 is second to perform
                    operatorOrder.add(2);//operator 2 is third to perform
                }
            } else {// priority 2 > priority 1
                if(op2Priority >= op3Priority){// priority 2 is >= priority3 (and > 1)
                    operatorOrder.add(2);//operator 2 is first to perform
                    if(op1Priority >= op3Priority) {// priority 1 is >= priority 3 (and < 2)
                        operatorOrder.add(1);//operator 1 is second to perform
                        operatorOrder.add(3);//operator 3 is third to perform
                    } else {// priority 2 >= priority 3 > priority 1
                        operatorOrder.add(3);//operator 3 is second to perform
                        operatorOrder.add(1);//operator 1 is third to perform
                    }
                } else {// priority 3 > priority 2 > priority 1
                    operatorOrder.add(3);//operator 3 is first to perform
                    operatorOrder.add(2);//operator 2 is second to perform
                    operatorOrder.add(1);//operator 1 is third to perform
                }
            }
            // apply operators based on associative rules
            if (operatorOrder.get(2) == 2){//last operator is 2
                // When operator 2 is last, the two outer pairs are independent: (num1 op1 num2)
                // op2 (num3 op3 num4).
                prod1 = applyOperator(num1, opSlot1, num2);// calculate operator 1
                prod2 = applyOperator(num3, opSlot3, num4);// calculate operator 3
                res = applyOperator(prod1, opSlot2, prod2);// calculate operator 2
            } else if (operatorOrder.get(0) == 1) {// first operator is 1
                prod1 = applyOperator(num1, opSlot1, num2);// calculate operator 1
                prod2 = applyOperator(prod1, opSlot2, num3);// calculate operator 2
                res = applyOperator(prod2, opSlot3, num4);// calculate operator 3
            } else if (operatorOrder.get(2) == 1) {// last operator is one
                // Operators 2 and 3 share a priority here, so they run left to right.
                prod1 = applyOperator(num2, opSlot2, num3);// calculate operator 2
                prod2 = applyOperator(prod1, opSlot3, num4);// calculate operator 3
                res = applyOperator(num1, opSlot1, prod2);// calculate operator 1
            } else {// 3 is last, but not 1
                prod1 = applyOperator(num2, opSlot2, num3);// calculate operator 2
                if (operatorOrder.get(1) == 1) {// middle operator is 1
                    prod2 = applyOperator(num1, opSlot1, prod1);// calculate operator 1
                    res = applyOperator(prod2, opSlot3, num4);// calculate operator 3
                } else {// all other cases
                    prod2 = applyOperator(prod1, opSlot3, num4);// calculate operator 3
                    res = applyOperator(num1, opSlot1, prod2);// calculate operator 1
                }
            }
            // verify results
            if(prod1 != invalidValue && prod2 != invalidValue && res != invalidValue) complete = true;
        }
        return res;// quad result
    }

    // uses math operators and the game rules to calculate results
    private int applyOperator(int num1, int opSlot, int num2){
        switch(operators.get(opSlot)){
            case 1:// subtraction
                return num1 - num2;
            case 2:// addition
                return num1 + num2;
            case 3:// divison
                // Division is kept only when exact, so every result stays an integer.
                if(num1%num2 == 0) return num1 / num2;
                else {
                    // -8888 is not the sentinel, so the retry loops end and the operator list
                    // stays unchanged during verification.
                    if(verifying) return -8888;
                    // The division is replaced in the shared operator list, so every later
                    // equation reading this slot uses the new operator too.
                    Random rand = new Random();
                    int chance = rand.nextInt(3) + 1;// random options for operators
                    if (chance == 1) {
                        operators.set(opSlot, 1);// change operator in list
                    } else if (chance == 2) {
                        operators.set(opSlot, 2);// change operator in list
                    } else {
                        operators.set(opSlot, 4);// change operator in list
                    }
                    return invalidValue;// invalid result makes the caller retry with the new operator
                }
            case 4:// multiplication
                return num1 * num2; // multiply operation
        }
        return 0;
    }

    // creates the random order of the numbers on the inside
    private void generatePermutation(){
        // create a list of numbers to sift through
        List<Integer> tempValues = new ArrayList<>();
        for(int i = 1; i <= size; i++) {
            tempValues.add(i);
        }
        // randomly generate the permutation list
        Random ranNum = new Random();
        // Draws without replacement, so the list holds each of 1..size exactly once in random
        // order; the last remaining value needs no random draw.
        for (int i = 0; i < size; i++) {
            int remaining = tempValues.size();
            // verify more than one number is left
            if(remaining > 1) {
                // get random index based on length of the temporary list
                int rand = ranNum.nextInt(remaining);
                // add number to permutation
                permutation.add(tempValues.get(rand));
                // remove number from temporary list
                tempValues.remove(rand);
            } else {// the last number
                // assign last number to new position
                permutation.add(tempValues.get(0));
            }
        }
    }

    // creates the order of operators
    private void generateOperators(){
        // In mode 1 every slot gets code 2, addition; otherwise each slot gets a uniform code from
        // 1 to 4, and divisions that are not exact are replaced during computeResults.
        Random rand = new Random();
        // create a list of operator codes with one code per slot
        // there is no intelligent way of selecting every operator
        // the game rules will validate them later
        for(int i = 0; i < slotCount; i++){
            // if the mode is all addition, get that operator
            if (mode == 1) {
                operators.add(2);
                continue;
            }
            // if the mode is open season, choose an operator for each slot
            // generate a random 1, 2, 3, or 4 (1-subtract, 2-add, 3-divide, 4-multiply)
            operators.add(rand.nextInt(4) + 1);
        }
    }

    /**
     * Each equation pairs permutation positions with the operator slots between them. Slots are
     * numbered row by row, each row's operators followed by the column operators below it; for
     * size 9, row slots are 0-1, 5-6, 10-11 and column slots 2-4, 7-9. Rows are added first, then
     * columns.
     */
    private void computeResults() {
        // compute the value in each equation based on the operators and the permutation
        if (size == 4) {// 2 rows of two numbers, 2 columns of two numbers
            results.add(evaluatePair(permutation.get(0), 0, permutation.get(1)));
            results.add(evaluatePair(permutation.get(2), 3, permutation.get(3)));
            results.add(evaluatePair(permutation.get(0), 1, permutation.get(2)));
            results.add(evaluatePair(permutation.get(1), 2, permutation.get(3)));
        }else if (size == 6){// 3 rows of two numbers, 2 columns of three numbers
            results.add(evaluatePair(permutation.get(0), 0, permutation.get(1)));
            results.add(evaluatePair(permutation.get(2), 3, permutation.get(3)));
            results.add(evaluatePair(permutation.get(4), 6, permutation.get(5)));
            results.add(evaluateTriple(permutation.get(0), 1, permutation.get(2), 4, permutation.get(4)));
            results.add(evaluateTriple(permutation.get(1), 2, permutation.get(3), 5, permutation.get(5)));
        }else if (size == 9){// 3 rows of three numbers, 3 columns of three numbers
            results.add(evaluateTriple(permutation.get(0), 0, permutation.get(1), 1, permutation.get(2)));
            results.add(evaluateTriple(permutation.get(3), 5, permutation.get(4), 6, permutation.get(5)));
            results.add(evaluateTriple(permutation.get(6), 10, permutation.get(7), 11, permutation.get(8)));
            results.add(evaluateTriple(permutation.get(0), 2, permutation.get(3), 7, permutation.get(6)));
            results.add(evaluateTriple(permutation.get(1), 3, permutation.get(4), 8, permutation.get(7)));
            results.add(evaluateTriple(permutation.get(2), 4, permutation.get(5), 9, permutation.get(8)));
        }else {// 4 rows of four numbers, 4 columns of four numbers
            results.add(evaluateQuad(permutation.get(0), 0, permutation.get(1), 1, permutation.get(2), 2, permutation.get(3)));
            results.add(evaluateQuad(permutation.get(4), 7, permutation.get(5), 8, permutation.get(6), 9, permutation.get(7)));
            results.add(evaluateQuad(permutation.get(8), 14, permutation.get(9), 15, permutation.get(10), 16, permutation.get(11)));
            results.add(evaluateQuad(permutation.get(12), 21, permutation.get(13), 22, permutation.get(14), 23, permutation.get(15)));
            results.add(evaluateQuad(permutation.get(0), 3, permutation.get(4), 10, permutation.get(8), 17, permutation.get(12)));
            results.add(evaluateQuad(permutation.get(1), 4, permutation.get(5), 11, permutation.get(9), 18, permutation.get(13)));
            results.add(evaluateQuad(permutation.get(2), 5, permutation.get(6), 12, permutation.get(10), 19, permutation.get(14)));
            results.add(evaluateQuad(permutation.get(3), 6, permutation.get(7), 13, permutation.get(11), 20, permutation.get(15)));
        }
    }

    /**
     * Sizes below 9 leave the list empty rather than null. Each hint is {value, index of that
     * value in the permutation, -1}.
     */
    private void generateHints(){
        // generate random numbers for hints
        // 4 and 6 get no hints
        // 9 gets one hint
        // larger sizes get one hint
        Random rand = new Random();
        hints = new ArrayList<>();
        int num1 = 0;
        int num2;
        // get hint for 9x9
        if(size == 9){
            num1 = rand.nextInt(size) + 1;// all 9s get one randomized hint
            int num1Loc = permutation.indexOf(num1);
            hints.add(new Integer[]{num1, num1Loc, -1});
        }
        // get hint for larger puzzles
        if(size > 9){
            // num1 is still 0 when size is above 9, because the size 9 block did not run, so the
            // first draw always differs.
            num2 = num1;// remember the previous value, so the hint differs
            // randomize until it is different
            while(num1 == num2){
                num1 = rand.nextInt(size) + 1;
            }
            int num2Loc = permutation.indexOf(num1);
            hints.add(new Integer[]{num1, num2Loc, -1});
        }
    }

    public List<Integer> getPermutation() {
        return permutation;
    }

    /**
     * isSolutionValid indexes this list directly, so it must hold a full arrangement before that
     * call.
     */
    public void setPermutation(List<Integer> permutation) {
        this.permutation = permutation;
    }

    /**
     * Returns the live list, which is shared with any copies made by the copy constructor.
     */
    public List<Integer> getOperators() {
        return operators;
    }

    public void setHints(List<Integer[]> hints) {
        this.hints = hints;
    }

    public List<Integer> getResults() {
        return results;
    }

    public List<Integer[]> getHints() {
        return hints;
    }

    /**
     * These equations must match computeResults exactly, with the same positions and slots; a
     * mismatch in either place makes correct answers fail.
     */
    public boolean isSolutionValid() {
        // verifying is never reset, so after this call the instance no longer rewrites operators.
        verifying = true;
        // verify solution based on results and search space
        if (size == 4) {// 2 rows of two numbers, 2 columns of two numbers
            // results holds Integer and evaluatePair returns int, so != unboxes and compares
            // values, not references.
            if(results.get(0) != evaluatePair(permutation.get(0), 0, permutation.get(1))) return false;
            if(results.get(1) != evaluatePair(permutation.get(2), 3, permutation.get(3))) return false;
            if(results.get(2) != evaluatePair(permutation.get(0), 1, permutation.get(2))) return false;
            if(results.get(3) != evaluatePair(permutation.get(1), 2, permutation.get(3))) return false;
        }else if (size == 6){// 3 rows of two numbers, 2 columns of three numbers
            if(results.get(0) != evaluatePair(permutation.get(0), 0, permutation.get(1))) return false;
            if(results.get(1) != evaluatePair(permutation.get(2), 3, permutation.get(3))) return false;
            if(results.get(2) != evaluatePair(permutation.get(4), 6, permutation.get(5))) return false;
            if(results.get(3) != evaluateTriple(permutation.get(0), 1, permutation.get(2), 4, permutation.get(4))) return false;
            if(results.get(4) != evaluateTriple(permutation.get(1), 2, permutation.get(3), 5, permutation.get(5))) return false;
        }else if (size == 9){// 3 rows of three numbers, 3 columns of three numbers
            if(results.get(0) != evaluateTriple(permutation.get(0), 0, permutation.get(1), 1, permutation.get(2))) return false;
            if(results.get(1) != evaluateTriple(permutation.get(3), 5, permutation.get(4), 6, permutation.get(5))) return false;
            if(results.get(2) != evaluateTriple(permutation.get(6), 10, permutation.get(7), 11, permutation.get(8))) return false;
            if(results.get(3) != evaluateTriple(permutation.get(0), 2, permutation.get(3), 7, permutation.get(6))) return false;
            if(results.get(4) != evaluateTriple(permutation.get(1), 3, permutation.get(4), 8, permutation.get(7))) return false;
            if(results.get(5) != evaluateTriple(permutation.get(2), 4, permutation.get(5), 9, permutation.get(8))) return false;
        }else {// 4 rows of four numbers, 4 columns of four numbers
            if(results.get(0) != evaluateQuad(permutation.get(0), 0, permutation.get(1), 1, permutation.get(2), 2, permutation.get(3))) return false;
            if(results.get(1) != evaluateQuad(permutation.get(4), 7, permutation.get(5), 8, permutation.get(6), 9, permutation.get(7))) return false;
            if(results.get(2) != evaluateQuad(permutation.get(8), 14, permutation.get(9), 15, permutation.get(10), 16, permutation.get(11))) return false;
            if(results.get(3) != evaluateQuad(permutation.get(12), 21, permutation.get(13), 22, permutation.get(14), 23, permutation.get(15))) return false;
            if(results.get(4) != evaluateQuad(permutation.get(0), 3, permutation.get(4), 10, permutation.get(8), 17, permutation.get(12))) return false;
            if(results.get(5) != evaluateQuad(permutation.get(1), 4, permutation.get(5), 11, permutation.get(9), 18, permutation.get(13))) return false;
            if(results.get(6) != evaluateQuad(permutation.get(2), 5, permutation.get(6), 12, permutation.get(10), 19, permutation.get(14))) return false;
            if(results.get(7) != evaluateQuad(permutation.get(3), 6, permutation.get(7), 13, permutation.get(11), 20, permutation.get(15))) return false;
        }

        return true; // all tests passed
    }
}
