/*
 * Shows Movimentacao records as RecyclerView rows; each holder finds its views once and is then
 * rebound as rows scroll. Binding picks text by the record's type: "abastecimento" fills average,
 * litres, indicated fuel, amount, odometer and date, while "oleo" fills vehicle, place, amount,
 * next change and date. A record of any other type leaves the recycled row's previous contents.
 */
package com.melmedex.supply.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmedex.supply.R;
import com.melmedex.supply.model.Movimentacao;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterMovimentacao extends RecyclerView.Adapter<AdapterMovimentacao.MyViewHolder> {


    /**
     * Held by reference, so getItemCount follows the caller's list; the adapter must be notified
     * after that list changes.
     */
    List<Movimentacao> movimentacoes;
    /**
     * Used to resolve the red color for the amount text.
     */
    Context context;

    public AdapterMovimentacao(List<Movimentacao> movimentacoes, Context context) {
        this.movimentacoes = movimentacoes;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_adapter_movimentacao,parent,false);
        return  new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterMovimentacao.MyViewHolder holder, int position) {

        Movimentacao m = movimentacoes.get(position);

        if(m.getTipo().equals("abastecimento")){

            // Two decimals with no thousands separator, e.g. 12.5 litres show as 12.50L and 1234.5
            // as R$ 1234.50.
            DecimalFormat df = new DecimalFormat("0.00");
            holder.titulo.setText("Abastecimento");
            holder.imgMovimento.setImageResource(R.drawable.imgmovum);
            holder.texto1.setText("Média a rodar : " + df.format(m.getMedia()));
            holder.texto2.setText(df.format(m.getLitros())+"L");
            holder.texto3.setText("Indicado " + m.getumOuOutro());
            holder.texto4.setText("R$ "+ df.format(m.getValorPago()));
            holder.texto4.setTextColor(context.getResources().getColor(R.color.red));
            // The odometer is also shown with two decimals.
            holder.texto5.setText("Hodômetro "+ df.format(m.getPainel()));
            holder.texto6.setText(m.getDataAtual());

        }else if (m.getTipo().equals("oleo")){

            DecimalFormat df = new DecimalFormat("0.00");
            holder.imgMovimento.setImageResource(R.drawable.imgmovdois);
            holder.titulo.setText("Troca de óleo");
            // Cleared, since a recycled refuelling row still holds its average here.
            holder.texto1.setText("");
            // In oil-change records umOuOutro carries the vehicle and obs the place.
            holder.texto3.setText("Veiculo :  "+m.getumOuOutro());
            holder.texto4.setTextColor(context.getResources().getColor(R.color.red));
            holder.texto2.setText("Local "+m.getObs());
            holder.texto4.setText("Valor : R$ "+ df.format(m.getValorPago()));
            // Printed as is, without the two-decimal format.
            holder.texto5.setText("Próxima Troca : " + m.getPainelTotal());
            holder.texto6.setText(m.getDataAtual());

        }
    }

    @Override
    public int getItemCount() {
        return movimentacoes.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imgMovimento;
        TextView titulo, texto1,texto2,texto3,texto4,texto5,texto6;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgMovimento = itemView.findViewById(R.id.imgmovimento);
            texto1 = itemView.findViewById(R.id.textUmA);
            texto2 = itemView.findViewById(R.id.textUmB);
            texto3 = itemView.findViewById(R.id.textDoisA);
            texto4 = itemView.findViewById(R.id.textDoisB);
            texto5 = itemView.findViewById(R.id.textTresA);
            texto6 = itemView.findViewById(R.id.textTresB);
            titulo = itemView.findViewById(R.id.textTitulomov);


        }
    }
}
